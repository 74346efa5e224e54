package com.zenreria.meiliao.net.background;

import android.app.Activity;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.ui.SysDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

/**
 * 邀请好友：把邀请短信发给选中的号码，并把号码提交给服务器（UserInvite）。
 * 提交失败的号码由 InviteUploadTask 存入 t_inviteuser，LehuInitService 的 102 命令稍后重新提交。
 */
public final class InviteManager
{
    public Activity activity;
    
    /** 选中的号码 */
    private List<String> phones;
    
    /** 邀请短信内容 */
    private String message;
    
    /** 已交给短信发送的号码数 */
    private int sentCount;
    
    /** 服务器是否已记录本次邀请 */
    private boolean synced;
    
    public InviteManager(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Uploads the numbers as "a:b:c" behind a cancellable loading dialog. No numbers, or no
     * network, gives a prompt instead.
     */
    public void sendInvitations(List phoneList, String msg)
    {
        if (phoneList == null || phoneList.size() == 0)
        {
            SysDialog dialog = new SysDialog(activity);
            dialog.setMessage("请选择要邀请的好友！");
            dialog.setOkButton("确定", new DismissDialogClickListener(this, dialog));
            dialog.show();
            return;
        }
        if (!UiHelper.isNetworkConnected(activity))
        {
            SysDialog dialog = new SysDialog(activity);
            dialog.setMessage("网络未连接，无法发送邀请，请检查网络设置！");
            dialog.setCancelButton("取消", true, new DismissDialogClickListener(this, dialog));
            dialog.setOkButton("设置网络", new WirelessSettingsClickListener(this, dialog));
            dialog.show();
            return;
        }
        this.phones = new ArrayList<String>(phoneList);
        this.message = msg;
        StringBuffer invites = new StringBuffer();
        for (String phone : phones)
        {
            if (invites.length() > 0)
                invites.append(':');
            invites.append(phone);
        }
        BaseHttpHandler client = HttpHandlers.createHandler(activity);
        CancelAwareLoadingDialog loading = new CancelAwareLoadingDialog(this, activity);
        loading.setMessage("正在发送邀请，请稍候...");
        loading.setHttpHandler(client);
        loading.show();
        new InviteUploadTask(this, loading, client, invites).execute(new StringBuffer[] { invites });
    }
    
    /**
     * Called on the upload thread once the server has recorded the invitation: sends the invite
     * text.
     */
    public void afterSyncSuccess()
    {
        synced = true;
        sendInviteSms();
    }
    
    /**
     * Called after the numbers were stored for resubmission: the invite text is still sent.
     */
    public void afterSyncFailure()
    {
        synced = false;
        sendInviteSms();
    }
    
    /**
     * Tells the user how many friends got the invitation.
     */
    public void showInviteNumber()
    {
        SysDialog dialog = new SysDialog(activity);
        if (sentCount == 0)
        {
            dialog.setMessage("邀请短信发送失败，请稍候重试！");
            dialog.setOkButton("确定", new DismissDialogClickListener(this, dialog));
        }
        else if (synced)
        {
            dialog.setMessage("已成功邀请" + sentCount + "位好友！");
            dialog.setOkButton("确定", new FinishActivityClickListener(this, dialog));
        }
        else
        {
            dialog.setMessage("已向" + sentCount + "位好友发送邀请短信，邀请记录提交失败，系统将稍后自动重新提交。");
            dialog.setOkButton("确定", new DismissDialogClickListener(this, dialog));
        }
        dialog.show();
    }
    
    /**
     * Sends the invite text to every chosen number; sentCount counts the numbers handed to the
     * SMS manager.
     */
    private void sendInviteSms()
    {
        sentCount = 0;
        if (phones == null || StringUtils.isEmpty(message))
            return;
        try
        {
            SmsManager smsManager = SmsManager.getDefault();
            for (String phone : phones)
            {
                smsManager.sendTextMessage(phone, null, message, null, null);
                sentCount++;
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(getClass(), e);
        }
    }
}
