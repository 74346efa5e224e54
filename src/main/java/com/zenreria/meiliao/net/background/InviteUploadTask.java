/*
 * Uploads one colon-joined list of invited numbers in the background while a loading dialog is
 * shown, then updates the owner's screen. The list to send arrives as the first execute parameter.
 * The constructor's pendingInvites buffer is what gets written back to the invite table when the
 * upload fails. On success, the owner's afterSyncSuccess runs on the background thread and
 * showInviteNumber runs on the UI thread. On failure, each number is stored again, and then
 * afterSyncFailure and showInviteNumber run.
 */
package com.zenreria.meiliao.net.background;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

final class InviteUploadTask extends AsyncTask
{
    private InviteManager owner;

    private LoadingDialog dialog;
    private BaseHttpHandler client;
    private StringBuffer pendingInvites;

    public InviteUploadTask(InviteManager owner, LoadingDialog dialog, BaseHttpHandler client, StringBuffer pendingInvites)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.client = client;
        this.pendingInvites = pendingInvites;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Only params[0] is read by the upload.
        return uploadInvites((StringBuffer[]) params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // uploaded starts as false and is never null, so this unboxing cannot fail.
        Boolean success = (Boolean) result;
        this.dialog.dismiss();
        if (success)
        {
            this.owner.showInviteNumber();
        }
        else
        {
            try
            {
                InviteUserDao dao = new InviteUserDao(this.owner.activity);
                //失败了，在数据库存记录
                if (pendingInvites != null)
                {
                    String uploadArray[] = pendingInvites.toString().split("\\:");
                    if (uploadArray != null)
                    {
                        for (String number : uploadArray)
                        {
                            // Deleting before inserting keeps one row per number even if it is
                            // already stored, so "111:222" leaves exactly one row each for "111"
                            // and "222".
                            dao.deleteInvitedUser(number);
                            dao.execute("INSERT INTO " + "t_inviteuser" + "(" + "phonenumber" + ") values(?)", new Object[]{number});
                        }
                    }
                }
                this.owner.afterSyncFailure();
                this.owner.showInviteNumber();
            }
            catch (Exception ex)
            {
                // An error while storing or inside the owner callbacks lands here. The user sees a
                // toast, and any callbacks not yet run are skipped.
                LogUtils.logError(owner.activity.getClass(), ex);
                UiHelper.showToast(this.owner.activity, "抱歉，在存储邀请数据时发生错误，请稍候重试！");
            }
        }
    }

    private Boolean uploadInvites(StringBuffer[] inviteArray)
    {
        Boolean uploaded = false;
        try
        {
            HttpResult request = new HttpResult();
            List<NameValuePair> listParams = new ArrayList<NameValuePair>();
            listParams.add(new BasicNameValuePair("Invite", inviteArray[0].toString()));
            
            listParams.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this.owner.activity)));
            request.setParams(listParams);
            
            HttpResult result = client.send(request, ApiConstants.userInviteAction);
            if (result != null)
            {
                int statusCode = result.getStatusCode();
                if (statusCode == 200)
                {
                    JSONObject jsonResult = result.getJson();
                    if (jsonResult != null)
                    {
                        String retCodeString = jsonResult.getString("ret");
                        LogUtils.logInfo(retCodeString);
                        // Codes longer than two characters are not parsed and count as a failure.
                        // Only "0" and "18" are accepted, and a non-numeric short code throws and
                        // is logged.
                        if (retCodeString.length() <= 2)
                        {
                            int retCode = Integer.parseInt(retCodeString);
                            if (retCode == 0 || retCode == 18)
                            {
                                uploaded = true;
                                this.owner.afterSyncSuccess();
                            }
                            else
                            {
                                StringUtils.getErrorMessage(jsonResult, retCode);
                            }
                        }
                    }
                }
                else
                {
                    BaseHttpHandler.getErrorMessage(statusCode);
                }
            }
        }
        catch (Exception ex)
        {
            LogUtils.logError(this.owner.activity.getClass(), ex);
        }
        finally
        {
            if (this.dialog != null)
            {
                this.dialog.dismiss();
            }
        }
        return uploaded;
    }
}
