/*
 * Handles the choice made in the new-portrait dialog. Item 0 opens an image picker over external
 * media, and item 1 opens the camera. In both cases the intent is kept in activity.cropIntent and
 * started for a result.
 */
package com.velrerio.vitae.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

//选择获得新头像方式的菜单
final class ProfileEditPhotoPicker implements DialogInterface.OnClickListener {

	//所在Activity
    final ProfileEditActivity activity;

    ProfileEditPhotoPicker(ProfileEditActivity activity) {
        //获得Activity
		this.activity = activity;
    }

	//选择时响应
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the chosen activity is launched.
        dialog.cancel();
		//判断选择项，启动获得头像途径
        switch(which) {
        // Request code 2 marks a gallery pick and 11 marks a camera shot, so the activity can tell
        // the two results apart.
        case 0:
            activity.cropIntent = new Intent(Intent.ACTION_PICK, null);
            activity.cropIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(activity.cropIntent, 2);
            break;

        case 1:
            // The camera is told to write its photo to photoPath, taken as relative to the
            // external storage root.
            activity.cropIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), activity.photoPath)));
            activity.startActivityForResult(activity.cropIntent, 11);
            break;

        default:
            break;
        }
    }
}
