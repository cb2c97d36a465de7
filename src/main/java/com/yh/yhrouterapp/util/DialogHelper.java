package com.yh.yhrouterapp.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.yh.yhrouterapp.R;

public class DialogHelper {
    /**
     * A "processing" dialog that the back key cannot close; the caller shows and hides it.
     */
    public static Dialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.processing));
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Asks to confirm the action named by titleId; only the OK button calls onConfirm.
     */
    public static Dialog createDialog(Context context, int titleId, final View.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(R.string.are_you_sure)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
