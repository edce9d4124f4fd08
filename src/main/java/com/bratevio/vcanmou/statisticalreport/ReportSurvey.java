/*
 * Holds report summary figures as public fields and prints them all through toString.
 */
package com.bratevio.vcanmou.statisticalreport;

public class ReportSurvey {
	
	public double paidIn;
	public double carteAmount;
	public double orderAmount;
	public int customerAmount;
	public Before before;
	
	

	/**
	 * Non-static inner class, so creating a Before needs an enclosing ReportSurvey instance.
	 */
	public class Before{
		public double paidIn;
	}



	@Override
	public String toString() {
		return "ReportSurvey [paidIn=" + paidIn + ", carteAmount="
				+ carteAmount + ", orderAmount=" + orderAmount
				+ ", customerAmount=" + customerAmount + ", before=" + before
				+ "]";
	}
	
	

}
