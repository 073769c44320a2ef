/*
 * Confirm handler for deleting a resource in ResourceGroupActivity: a click starts the deletion
 * and records the resource as the activity's deletingItem.
 */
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
    // deletingItem is assigned after deleteResource returns; onDeleteResult reads it later.
    ResourceGroupActivity.deleteResource(this.activity, this.resource);
    this.activity.deletingItem = this.resource;
  }
}
