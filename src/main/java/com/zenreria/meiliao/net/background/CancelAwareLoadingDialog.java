/*
 * Shows a loading dialog that, while its task is still open, asks the user to confirm before
 * closing instead of closing at once. cancel() builds a SysDialog with "取消" and "确定" buttons bound
 * to listener objects, and onConfirm is the path that closes the dialog past that check and
 * cancels the task held in the inherited task field.
 */
package com.zenreria.meiliao.net.background;

import android.content.Context;

import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.LoadingDialog;

/**
 * LoadingDialog that can be canceled by user.
 */
final class CancelAwareLoadingDialog extends LoadingDialog
{
    /**
     * Supplies the activity that the confirmation SysDialog is built on.
     */
    private InviteManager owner;
    
    CancelAwareLoadingDialog(InviteManager owner, Context context)
    {
        super(context);
        this.owner = owner;
    }
    
    // Closes the dialog and aborts the running task without asking.
    static void onConfirm(CancelAwareLoadingDialog dialog)
    {
        dialog.superCancel();
        if (dialog.task != null)
        {
            dialog.task.cancel();
            // Clearing the field makes any later cancel() take the null branch and close directly.
            dialog.task = null;
        }
    }
    
    @Override
    public final void cancel()
    {
        if (this.task == null)
        {
            // With no task attached there is nothing to abort, so the dialog closes straight away.
            super.cancel();
        }
        else if (!this.task.isClosed())
        {
            final SysDialog dialog = new SysDialog(owner.activity);
            dialog.setMessage("您将取消同步请求，系统无法向您赠送时长，确定要取消吗？");
            dialog.setCancelButton("取消", true, new DialogCancelClickListener(this, dialog));
            dialog.setOkButton("确定", new DialogOkClickListener(this, dialog));
            dialog.show();
        }
    }
    
    /**
     * Lets onConfirm reach LoadingDialog.cancel without showing the confirmation again.
     */
    private void superCancel()
    {
        super.cancel();
    }
}
