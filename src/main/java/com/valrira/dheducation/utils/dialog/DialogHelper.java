/*
 * Shows the daily task-completion dialog through MyDailogBuilder: a title, a message built from
 * the task count and credits, and one button that dismisses it.
 */
package com.valrira.dheducation.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Tells how many of today's tasks are done and the credits they earned.
     */
    public void showTaskDialog(int count, int credits) {
        // For count 3 and credits 15 the message reads 今日已完成3个任务，获得15积分, the form that
        // MainActivityTest's taskDialogs() matches.
        new MyDailogBuilder(context).setTitle("任务完成")
                .setMessage("今日已完成" + count + "个任务，获得" + credits + "积分")
                .setPositiveButton("知道了", new MyDailogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog mDialog) {
                        mDialog.dismiss();
                    }
                }).create().show();
    }
}
