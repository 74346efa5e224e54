/*
 * Handles long presses on the four tip head images of HomeTipService's tipView. Each head, in both
 * its normal and its small variant, maps to index 0 to 3 of service.headCloseIds and
 * service.headCloseIdsSmall and to config key hometip_1 to hometip_4. When that key holds text,
 * the press flips that head's pair of close marks together; when it is empty, the press changes
 * nothing. The listener reads the service's shared view and id arrays directly, so both arrays
 * need at least four entries whose views exist in tipView.
 */
package com.zenreria.meiliao.net.background;

import android.view.View;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.StringUtils;

final class HomeTipLongClickListener implements View.OnLongClickListener
{
    private HomeTipService service;
    
    HomeTipLongClickListener(HomeTipService service)
    {
        this.service = service;
    }
    
    // A long press toggles the close marks of a head that has tip content.
    @Override
    public final boolean onLongClick(View v)
    {
        // A fresh ConfigDao per press reads the tip texts as currently stored, so a value saved
        // elsewhere takes effect on the next long press.
        ConfigDao dao = new ConfigDao(service.getApplicationContext());
        switch (v.getId())
        {
            // Normal and small head share one branch, so pressing either one toggles the same pair
            // of marks.
            case R.id.img_hometip_head1s:
            case R.id.img_hometip_head1:
            {
                String text = dao.getConfig("hometip_1");
                // An empty hometip_1 means head 1 has no tip, and its marks stay as they are.
                if (!StringUtils.isEmpty(text))
                {
                    int closeStatus = service.tipView.findViewById(service.headCloseIds[0]).getVisibility();
                    int closeStatusSmall = service.tipView.findViewById(service.headCloseIdsSmall[0]).getVisibility();
                    // Hiding wins if either mark is shown, which puts the pair back in step. Large
                    // shown and small gone gives both gone; both gone gives both shown.
                    if (closeStatus == View.VISIBLE || closeStatusSmall == View.VISIBLE)
                    {
                        service.tipView.findViewById(service.headCloseIds[0]).setVisibility(View.GONE);
                        service.tipView.findViewById(service.headCloseIdsSmall[0]).setVisibility(View.GONE);
                    }
                    else
                    {
                        service.tipView.findViewById(service.headCloseIds[0]).setVisibility(View.VISIBLE);
                        service.tipView.findViewById(service.headCloseIdsSmall[0]).setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Same toggle as head 1, on index 1 and key hometip_2.
            case R.id.img_hometip_head2s:
            case R.id.img_hometip_head2:
            {
                String text = dao.getConfig("hometip_2");
                if (!StringUtils.isEmpty(text))
                {
                    int closeStatus = service.tipView.findViewById(service.headCloseIds[1]).getVisibility();
                    int closeStatusSmall = service.tipView.findViewById(service.headCloseIdsSmall[1]).getVisibility();
                    if (closeStatus == View.VISIBLE || closeStatusSmall == View.VISIBLE)
                    {
                        service.tipView.findViewById(service.headCloseIds[1]).setVisibility(View.GONE);
                        service.tipView.findViewById(service.headCloseIdsSmall[1]).setVisibility(View.GONE);
                    }
                    else
                    {
                        service.tipView.findViewById(service.headCloseIds[1]).setVisibility(View.VISIBLE);
                        service.tipView.findViewById(service.headCloseIdsSmall[1]).setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Same toggle, on index 2 and key hometip_3.
            case R.id.img_hometip_head3s:
            case R.id.img_hometip_head3:
            {
                String text = dao.getConfig("hometip_3");
                if (!StringUtils.isEmpty(text))
                {
                    int closeStatus = service.tipView.findViewById(service.headCloseIds[2]).getVisibility();
                    int closeStatusSmall = service.tipView.findViewById(service.headCloseIdsSmall[2]).getVisibility();
                    if (closeStatus == View.VISIBLE || closeStatusSmall == View.VISIBLE)
                    {
                        service.tipView.findViewById(service.headCloseIds[2]).setVisibility(View.GONE);
                        service.tipView.findViewById(service.headCloseIdsSmall[2]).setVisibility(View.GONE);
                    }
                    else
                    {
                        service.tipView.findViewById(service.headCloseIds[2]).setVisibility(View.VISIBLE);
                        service.tipView.findViewById(service.headCloseIdsSmall[2]).setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Same toggle, on index 3 and key hometip_4.
            case R.id.img_hometip_head4s:
            case R.id.img_hometip_head4:
            {
                String text = dao.getConfig("hometip_4");
                if (!StringUtils.isEmpty(text))
                {
                    int closeStatus = service.tipView.findViewById(service.headCloseIds[3]).getVisibility();
                    int closeStatusSmall = service.tipView.findViewById(service.headCloseIdsSmall[3]).getVisibility();
                    if (closeStatus == View.VISIBLE || closeStatusSmall == View.VISIBLE)
                    {
                        service.tipView.findViewById(service.headCloseIds[3]).setVisibility(View.GONE);
                        service.tipView.findViewById(service.headCloseIdsSmall[3]).setVisibility(View.GONE);
                    }
                    else
                    {
                        service.tipView.findViewById(service.headCloseIds[3]).setVisibility(View.VISIBLE);
                        service.tipView.findViewById(service.headCloseIdsSmall[3]).setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
        // Returning true consumes the long press, including on views that match no case, so no
        // ordinary click is delivered after it.
        return true;
    }
}
