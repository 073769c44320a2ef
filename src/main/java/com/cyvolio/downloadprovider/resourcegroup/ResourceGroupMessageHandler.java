/*
 * Routes messages for ResourceGroupActivity by their what code to the activity's static result
 * handlers. 3101 goes to onGroupInfoResult, 3102 to onResourceListResult, 3104 to
 * onGroupOperationResult and 3106 to onDeleteResult.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;

/**
 * 资源圈消息处理
 */
final class ResourceGroupMessageHandler implements MessageCallback {
    final ResourceGroupActivity activity;

	ResourceGroupMessageHandler(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3101:
			ResourceGroupActivity.onGroupInfoResult(activity, msg);
			break;
		case 3102:
			ResourceGroupActivity.onResourceListResult(activity, msg);
			break;
		case 3104:
			ResourceGroupActivity.onGroupOperationResult(activity, msg);
			break;
		case 3106:
			ResourceGroupActivity.onDeleteResult(activity, msg);
			break;
		// Codes 100 and 101 share onTaskCreateResult and differ only in the boolean: true for 100,
		// false for 101. Any other code is dropped.
		case 100:
			ResourceGroupActivity.onTaskCreateResult(activity, msg, true);
			break;
		case 101:
			ResourceGroupActivity.onTaskCreateResult(activity, msg, false);
			break;
		default: 
			break;
		}
	}
}
