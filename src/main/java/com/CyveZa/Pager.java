/*
 * Supplies the fragments for a tabbed pager, picking the tab set from which substring act contains
 * and, for the home and wallet sets, from the first two letters of the member id. The pager asks
 * getItem for each position below getCount, which returns the caller's tab count unchanged, so
 * that count must not exceed the positions the chosen set handles or getItem returns null.
 */
package com.CyveZa;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class Pager extends FragmentStatePagerAdapter
{
    int mNumOfTabs;
    String act;
    String member_id;

    public Pager(FragmentManager fm, int NumOfTabs, String act,String memberid)
    {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.act = act;
        this.member_id = memberid;

    }

    @Override
    public Fragment getItem(int position) {

            // Checks run in this order and a position with no matching case falls through to the
            // next check, so an act containing more than one keyword can pick tabs from a later
            // set.
            if (act.contains("dmr")) {
                switch (position) {
                    case 0:
                        DMRSendMoney tab1 = new DMRSendMoney();
                        return tab1;
                    case 1:
                        DMRTXNReport tab2 = new DMRTXNReport();
                        return tab2;
                }
            }
            if(act.contains("login"))
            {
                switch (position)
                {
                    case 0:
                        LogInTab tab1 = new LogInTab();
                        return tab1;
                    case 1:
                        SignUp tab2 = new SignUp();
                        return tab2;
                }
            }
            if (act.contains("HomeActivity")) {
                switch (position) {
                    case 0:
                        // member_id must have at least two characters here, or substring throws;
                        // "DT" and "MD" in any case both get the dashboard, every other prefix
                        // gets the recharge tab.
                        if(member_id.substring(0,2).compareToIgnoreCase("DT")==0) {
                            DTMDDashboard tab1 = new DTMDDashboard();
                            return tab1;
                        }
                        else if(member_id.substring(0,2).compareToIgnoreCase("MD")==0) {
                            DTMDDashboard tab1 = new DTMDDashboard();
                            return tab1;
                        }
                        else{
                            RechargeFragment tab1 = new RechargeFragment();
                            return tab1;
                        }

                    case 1:
                        TravelFragment tab2 = new TravelFragment();
                        return tab2;
                    case 2:
                        PaymentsFragment tab3 = new PaymentsFragment();
                        return tab3;

                }
            }

            // Member ids starting with "CT" get transfer then add-fund tabs, so position 2 is
            // meant for other members, whose tabs are fund, transfer, add-fund.
            if (act.contains("wallet"))
            {
                switch (position) {
                    case 0:
                        if(member_id.substring(0,2).compareToIgnoreCase("CT")==0) {
                            WalletTabFundTransfer tab1 = new WalletTabFundTransfer();
                            return tab1;
                        }
                        else{
                            fund tab1 = new fund();
                            return tab1;
                        }
                    case 1:
                        if(member_id.substring(0,2).compareToIgnoreCase("CT")==0) {
                            WalletTabAddFund tab2 = new WalletTabAddFund();
                            return tab2;
                        }
                        else{
                            WalletTabFundTransfer tab2 = new WalletTabFundTransfer();
                            return tab2;
                        }
                    case 2:
                        WalletTabAddFund tab3 = new WalletTabAddFund();
                        return tab3;

                }
            }
            if(act.contains("loadmoney"))
            {
                switch (position) {
                    case 0:
                        WalletTabAddFund tab1 = new WalletTabAddFund();
                        return tab1;
                }
            }
        // Returned for any act without a matching keyword or any position outside the chosen set.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
