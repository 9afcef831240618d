/*
 * Builds the loan module's route table once, in the constructor, by registering each path string
 * against a fully qualified activity class name in a single SRouterInfo. getRouterInfo then hands
 * out that same object through the SRouterInfoIndex interface. The table is filled only during
 * construction, so lookups see the complete set as soon as the instance exists. The only state is
 * that one field.
 */
package com.bravirel.loans;

import com.bravirel.srouter.api.SRouterInfo;
import com.bravirel.srouter.api.SRouterInfoIndex;

/**
 * Route table of the loan module: maps route paths to activity class names.
 */
public class LoanRouterIndex implements SRouterInfoIndex {

    /**
     * Created and filled in the constructor and never reassigned, so every call to getRouterInfo
     * returns this same instance.
     */
    private SRouterInfo routerInfo;
    
    /**
     * Registers all routes eagerly, so building an index costs one addRoute call per entry whether
     * or not any route is ever used.
     */
    public LoanRouterIndex(){
        // A fresh table per index instance, so two LoanRouterIndex objects never share route
        // state.
        routerInfo=new SRouterInfo();
        
        // Targets are plain strings rather than class literals, so the compiler does not check
        // that these classes exist. A renamed or moved activity must be updated here by hand.
        routerInfo.addRoute("/loan/loanbybank","com.bravirel.loans.activity.LoanByBankActivity");
        routerInfo.addRoute("/loan/loanproductdetail","com.bravirel.loans.activity.LoanProductDetailActivity");
        routerInfo.addRoute("/loan/fastloanwholelist","com.bravirel.loans.activity.FastLoanWholeListActivity");
        routerInfo.addRoute("/loan/loanproductquestion","com.bravirel.loans.activity.LoanProductQuestionActivity");
        routerInfo.addRoute("/loan/loanoldderecttrainapplyresult","com.bravirel.loans.activity.LoanOldDerectTrainApplyResultActivity");
        routerInfo.addRoute("/loan/purchaseprogress","com.bravirel.loans.activity.PurchaseProgressActivity");
        routerInfo.addRoute("/loan/lcreditwithdraw","com.bravirel.loans.activity.LCreditWithDrawActivity");
        routerInfo.addRoute("/loan/loanpersonprodesnew","com.bravirel.loans.activity.LoanPersonProDesNewActivity");
        routerInfo.addRoute("/loan/loancreditmultipleactivity","com.bravirel.loans.activity.LoanCreditMultipleActivity");
        routerInfo.addRoute("/loan/loanask","com.bravirel.loans.activity.LoanAskActivity");
        routerInfo.addRoute("/loan/loanamountdes","com.bravirel.loans.activity.LoanAmountDesActivity");
        routerInfo.addRoute("/loan/orderlistdes","com.bravirel.loans.activity.OrderListDesActivity");
        routerInfo.addRoute("/loan/loansbase","com.bravirel.loans.activity.LoansBaseActivity");
        routerInfo.addRoute("/loan/loanbankbasic","com.bravirel.loans.activity.LoanBankBasicInfoActivity");
        routerInfo.addRoute("/loan/loanjisulist","com.bravirel.loans.activity.LoanJisuListActivity");
        routerInfo.addRoute("/loan/howmuchresult","com.bravirel.loans.activity.HowMuchResultActivity");
        routerInfo.addRoute("/loan/orderlist","com.bravirel.loans.activity.OrderListActivity");
        routerInfo.addRoute("/loan/loanderecttrain","com.bravirel.loans.activity.LoanDerectTrainActivity");
        routerInfo.addRoute("/loan/fastloanproductslist","com.bravirel.loans.activity.FastLoanProductsListActivity");
        // The "new" path goes to LoanMainBActivity, while "/loan/loanmainb" below goes to
        // LoanMainBActivityOld, so callers pick the variant by path.
        routerInfo.addRoute("/loan/loanmainbnew","com.bravirel.loans.activity.LoanMainBActivity");
        routerInfo.addRoute("/loan/orderappraise","com.bravirel.loans.activity.OrderAppraiseActivity");
        routerInfo.addRoute("/loan/loanconfirmbankcard","com.bravirel.loans.activity.LoanConfirmBankCardActivity");
        routerInfo.addRoute("/loan/howmuchbaseinfo","com.bravirel.loans.activity.HowMuchBaseInfoActivity");
        routerInfo.addRoute("/loan/loanproductaskquestion","com.bravirel.loans.activity.LoanProductAskQuestionActivity");
        routerInfo.addRoute("/loan/howmuchresultb","com.bravirel.loans.activity.HowMuchResultBActivity");
        routerInfo.addRoute("/loan/loanproduct","com.bravirel.loans.activity.LoanProductActivity");
        routerInfo.addRoute("/loan/loanqask","com.bravirel.loans.activity.LoanQaskActivity");
        routerInfo.addRoute("/loan/loanbyjisu","com.bravirel.loans.activity.LoanByJisuActivity");
        routerInfo.addRoute("/loan/repayhistorylist","com.bravirel.loans.activity.RepayHistoryListActivity");
        routerInfo.addRoute("/loan/loanmainb","com.bravirel.loans.activity.LoanMainBActivityOld");
        routerInfo.addRoute("/loan/loannewquicklyask","com.bravirel.loans.activity.LoanNewQuicklyAskActivity");
        routerInfo.addRoute("/loan/loanconfirmfastpro","com.bravirel.loans.activity.LoanConfirmFastProActivity");
        // This path does not follow the pattern of the class name it maps to, so it cannot be
        // derived from RyhOrderListActivity. Callers must use the path exactly as written.
        routerInfo.addRoute("/loan/repayhisryhorderlisttorylist","com.bravirel.loans.activity.RyhOrderListActivity");
        routerInfo.addRoute("/loan/loanmymoneybag","com.bravirel.loans.activity.LoanMyMoneyBagActivity");
        routerInfo.addRoute("/loan/howmuchcredit","com.bravirel.loans.activity.HowMuchCreditActivity");
        routerInfo.addRoute("/loan/loanderecttrainapplyresult","com.bravirel.loans.activity.LoanDerectTrainApplyResultActivity");
        routerInfo.addRoute("/loan/loanproductdesnew","com.bravirel.loans.activity.LoanProductDesNewActivity");
        routerInfo.addRoute("/loan/fastloanproductsdes","com.bravirel.loans.activity.FastLoanProductsDesActivity");
        routerInfo.addRoute("/loan/loanmain","com.bravirel.loans.activity.LoanMainActivity");
        routerInfo.addRoute("/loan/loantaojinorderdes","com.bravirel.loans.activity.LoanTaojinOrderDesActivity");

    }

    @Override
    public SRouterInfo getRouterInfo() {
        // Returns the live table rather than a copy, so anything a caller adds through it is seen
        // by every later caller.
        return routerInfo;
    }
}
