/*
 * Runs on its own thread and pushes the locally stored invited phone numbers to the invite
 * endpoint until the store is empty. Each pass reads every pending number from InviteUserDao,
 * joins them with ':' and submits them in one request. Sent numbers are then deleted and the loop
 * reads again, picking up any numbers added in the meantime. A failed submit ends the thread and
 * schedules LehuInitService through AlarmManager, using the shared static
 * LehuInitService.startCount to choose the delay.
 */
package com.zenreria.meiliao.net.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.meiliao.config.ApiConstants;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.net.BaseHttpHandler;
import com.zenreria.meiliao.net.HttpHandlers;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.DeviceInfo;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * The thread of submitting the invited user phone number.
 * If it fails, it will try to resubmit again when "LehuInitService" invoke this
 * thread.
 */
public final class InviteSubmitThread extends Thread
{
    private Context context;
    
    public InviteSubmitThread(Context context)
    {
        this.context = context;
    }
    
    @Override
    public final void run()
    {
        try
        {
            InviteUserDao inviteUserDao = new InviteUserDao(this.context);
            boolean canRunAgain = true;
            while (canRunAgain)
            {
                ArrayList<String> phoneNumberList = inviteUserDao.getInvitedPhoneNumbers();
                int size = phoneNumberList.size();
                // Have not any invited user to submit, stop running.
                if (size == 0)
                {
                    canRunAgain = false;
                    break;
                }
                String phoneNumber = joinWithColon(phoneNumberList, size);
                boolean isFinished = false;
                // Joined strings of ten characters or fewer are not sent; the else branch below
                // deletes them, so a single stored "12345" is dropped.
                if (phoneNumber.length() > 10)
                {
                    isFinished = submitInvite(phoneNumber);
                    if (!isFinished)
                    {
                        Intent intent = new Intent(context, LehuInitService.class);
                        // The alarm restarts LehuInitService with the extra key set to 102.
                        intent.putExtra("key", 102);
                        PendingIntent sender = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        long nextTime = 0L;
                        // Pre-increment gives a two-step backoff. From 0, the first failure makes
                        // it 1 and retries in ten seconds. The next failure makes it 2, retries a
                        // day later and resets it to 0.
                        if (++LehuInitService.startCount >= 2)
                        {
                            nextTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
                            LehuInitService.startCount = 0;
                            alarmManager.cancel(sender);
                        }
                        else
                        {
                            nextTime = System.currentTimeMillis() + 10 * 1000;
                            alarmManager.cancel(sender);
                        }
                        // RTC uses wall-clock time and does not wake the device. The cancel just
                        // before leaves only this alarm pending for the intent.
                        alarmManager.set(AlarmManager.RTC, nextTime, sender);
                        canRunAgain = false;
                        break;
                    }
                    else
                    {
                        // Success removes the sent numbers, so the next pass sees only numbers
                        // stored since.
                        saveInvitesToDb(phoneNumberList, inviteUserDao);
                    }
                }
                else
                {
                    saveInvitesToDb(phoneNumberList, inviteUserDao);
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(this.getClass(), e);
        }
    }
    
    /**
     * Returns true only for HTTP 200 with a JSON "ret" of "0" or "18". Any other status, a missing
     * "ret" (getString throws) or a network error gives false. The client is closed in finally on
     * every path.
     */
    private boolean submitInvite(String phoneNumber)
    {
        BaseHttpHandler httpClient = null;
        try
        {
            HttpResult request = new HttpResult();
            List<NameValuePair> listParams = new ArrayList<NameValuePair>();
            listParams.add(new BasicNameValuePair("Phone", DeviceInfo.getPhoneNumber(this.context)));
            // Phone is this device's number. Invite is the joined list, URL-encoded, so each ':'
            // is sent as "%3A".
            listParams.add(new BasicNameValuePair("Invite", URLEncoder.encode(phoneNumber)));
            request.setParams(listParams);
            
            httpClient = HttpHandlers.createHandler(this.context);
            
            HttpResult result = httpClient.send(request, ApiConstants.userInviteAction);
            if (result != null)
            {
                int statusCode = result.getStatusCode();
                if (statusCode == 200)
                {
                    JSONObject jsonResult = result.getJson();
                    if (jsonResult != null)
                    {
                        String retValue = jsonResult.getString("ret");
                        if (!StringUtils.isEmpty(retValue) && (retValue.equals("0") || retValue.equals("18")))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(this.getClass(), e);
        }
        finally
        {
            if (httpClient != null)
                httpClient.close();
        }
        return false;
    }
    
    /**
     * Joins the first size entries with ':' between them, so ["111","222"] gives "111:222" and a
     * size of 0 gives "".
     */
    private static String joinWithColon(ArrayList<String> phoneNumberList, int size)
    {
        StringBuffer phoneNumber = new StringBuffer();
        for (int i = 0; i < size; i++)
        {
            String phone = phoneNumberList.get(i);
            if (i != 0)
                phoneNumber.append(':');
            phoneNumber.append(phone);
        }
        return phoneNumber.toString();
    }
    
    /**
     * Removes each given number from the invite store with one delete per number; no rows are
     * written.
     */
    private static void saveInvitesToDb(ArrayList<String> phoneNumberList, InviteUserDao inviteUserDao)
    {
        int size = phoneNumberList.size();
        for (int i = 0; i < size; i++)
        {
            inviteUserDao.deleteInvitedUser(phoneNumberList.get(i));
        }
    }
}
