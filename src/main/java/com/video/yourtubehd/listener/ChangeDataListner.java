/*
 * Declares one no-argument callback, onChangeData, for implementers that want to hear of a data
 * change.
 */
package com.video.yourtubehd.listener;

public interface ChangeDataListner {
	public void onChangeData();
}
