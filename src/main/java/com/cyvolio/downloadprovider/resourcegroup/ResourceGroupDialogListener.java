package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

final class ResourceGroupDialogListener
  implements DialogInterface.OnClickListener
{
  final ResourceGroupActivity activity;
  final GroupResource resource;

  ResourceGroupDialogListener(ResourceGroupActivity activity, GroupResource resource)
  {
    this.activity = activity;
    this.resource = resource;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // prepareOperation runs before the request. currentResource is assigned only after
    // operateResource returns, so that call still sees the previous value.
    this.activity.prepareOperation();
    ResourceGroupActivity.operateResource(this.activity, this.resource);
    this.activity.currentResource = this.resource;
  }
}
