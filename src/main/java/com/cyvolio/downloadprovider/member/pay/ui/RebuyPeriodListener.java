/*
 * Maps the selected period option to a month count on the rebuy activity and then redraws its
 * price view.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

final class RebuyPeriodListener
        implements PeriodChangeListener
{

    RebuyPeriodListener(RebuyMemberActivity rebuyActivity)
    {
        activity = rebuyActivity;
    }

    @Override
    public void setPeriod(int period)
    {
        // Options 0, 1, 2 and 3 give 1, 2, 6 and 12 months. Any other value keeps the current
        // defaultMonth, but the price view is still refreshed.
        switch (period)
        {
            case 0:
                activity.defaultMonth = 1;
                break;

            case 1:
                activity.defaultMonth = 2;
                break;

            case 2:
                activity.defaultMonth = 6;
                break;

            case 3:
                activity.defaultMonth = 12;
                break;
        }
        activity.refreshPriceView();
    }

    final RebuyMemberActivity activity;
}
