/*
 * Second step of password recovery: takes a new password twice, checks it locally, then sends it
 * with the SMS code and phone from the first step to the server. The steps chain through callbacks
 * and a handler: SMS check, then login with phone and new password (saving account and restaurant
 * data locally), then a VCM_LOGIN_FINAISH message that saves credentials and requests merchant DB
 * initialisation, then an INIT_DB_FINISH message that records the account locally and opens the
 * home screen. The fields pwdStr, phone and code are shared by the UI, the network callbacks and
 * the handler, so each step reads the values set before it.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.db.ApiYDEAccountDb;
import com.bratevio.vcanmou.json.entity.LoginEntity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterLogin;
import com.bratevio.vcanmou.net.api.ApiCenterYDECheckSMS;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.ApiAccountDb;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.CustomToastCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

public class YDEGetBackPwdTwoActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	
	private ImageView  close_iv;
	//密码框
	private EditText new_pwd_edt;
	//再次密码框
	private EditText again_new_pwd_edt;
	//提示语：密码错误
	private TextView pwd_error_text;
	//提示语：再次密码错误
	private TextView again_pwd_error_text;
	//登录按钮
	private TextView upt_pwd_login_btn;
	
	
	/**
	 * Set from the first password field on blur and on submit; the login call and the handler read
	 * it later, so it must still hold the value validated on submit.
	 */
	private String pwdStr="";
	private String againPwdStr="";
	/**
	 * Overwritten in initData from the intent extras; getStringExtra gives null if the starter did
	 * not supply the extra.
	 */
	private String code="";
	private String phone="";
	
	/**
	 * Message ids posted from worker threads so that the next step of the chain runs on the
	 * handler's thread.
	 */
	private static final int VCM_LOGIN_FINAISH=3;
	private static final int INIT_DB_FINISH=5;//initDB
	/**
	 * Created without a Looper while the activity is constructed, so it is bound to the main
	 * thread and its cases may touch the UI.
	 */
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            // After login succeeds: stores phone and new password under "cau" and "wpd" with a
            // synchronous commit, clears the WeChat login state, then asks the server to
            // initialise the merchant DB.
            case VCM_LOGIN_FINAISH:
            	CustomToastCollector.showSendCodeTosat(context,"您的密码已修改，请牢记");
            	SharedPreferences.Editor editor =context.getSharedPreferences("data", MODE_PRIVATE).edit();
     		    editor.putString("cau",phone);
     		    editor.putString("wpd", pwdStr);
     		    editor.commit();
     		    
     		    //设置=》是否微信登陆
         		WeiXinLoginInfo.setWxunionid("",context);
         		WeiXinLoginInfo.setIsWXLogin(false, context);
         		
         		Hashtable<String,String> mTableV=new Hashtable<String,String>();
	 	  	    // These values were written by centerLogin before it posted this message, so they
	 	  	    // belong to the user who just logged in.
	 	  	    mTableV.put("mc_id",LoginInfo.getMc_id(context));
		    	mTableV.put("u_id",LoginInfo.getU_id(context));
		    	mTableV.put("username",LoginInfo.getU_username(context));
		    	mTableV.put("loginType","2");
		    	centerInitMerchantDB(context, mTableV);
    
            	break;
            // Runs only after the server reports the merchant DB ready; this activity is not
            // finished here and stays on the back stack under the home screen.
            case INIT_DB_FINISH:
            	ApiYDEAccountDb.insertAccountDb(context, phone, pwdStr);
            	Intent intent2=new Intent(context,YDEHomeActivity.class);
    		    startActivity(intent2);
    		    
            	break;
            default:  
                break;  
            }  
        }  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yde_get_back_two);
		initView();
		initData();
	}

	private void initView(){
		context=this;
		
		close_iv=(ImageView)findViewById(R.id.close_iv);
		close_iv.setOnClickListener(this);
		
		new_pwd_edt=(EditText)findViewById(R.id.new_pwd_edt);
		
		// Checks the first field when it loses focus, with the same empty and 6-18 length rules as
		// submit; gaining focus hides the error.
		new_pwd_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		          if (hasFocus) {

		        	  pwd_error_text.setVisibility(View.GONE);
		          } else {
		        	  pwdStr=new_pwd_edt.getText().toString();
		        	  
		        	  if (TextUtils.isEmpty(pwdStr)) {
		        		  pwd_error_text.setVisibility(View.VISIBLE);
		        		  pwd_error_text.setText("密码不能为空");
		        		  return;
		        	  }
		        	  // Bounds are inclusive: a 5-character password is rejected, 6 and 18 are
		        	  // accepted, 19 is rejected.
		        	  if (pwdStr.length()<6 || pwdStr.length()>18) {
		        		  pwd_error_text.setVisibility(View.VISIBLE);
		        		  pwd_error_text.setText("请输入6-18位的密码");
		        		  return;
		        	  }
		          }
		     }
		});
		
		new_pwd_edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwd_error_text.setVisibility(View.GONE);
			}
		});
		
		again_new_pwd_edt=(EditText)findViewById(R.id.again_new_pwd_edt);
		again_new_pwd_edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				again_pwd_error_text.setVisibility(View.GONE);
			}
		});
		
		// The error views are looked up after the listeners that use them are set; this works
		// because those listeners only fire on user input after onCreate has returned.
		pwd_error_text=(TextView)findViewById(R.id.pwd_error_text);
		again_pwd_error_text=(TextView)findViewById(R.id.again_pwd_error_text);
		
		upt_pwd_login_btn=(TextView)findViewById(R.id.upt_pwd_login_btn);
		upt_pwd_login_btn.setOnClickListener(this);
	}
	
	private void initData(){
		code=getIntent().getStringExtra("code");
		phone=getIntent().getStringExtra("phone");
	}
	
	/**
	 * Entry point for the previous step, which passes the verified SMS code and the phone number
	 * read back by initData.
	 */
	public static void actionStart(Context context,String code,String phone) {
		Intent intent = new Intent(context,YDEGetBackPwdTwoActivity.class);
	 	intent.putExtra("code", code);
	 	intent.putExtra("phone", phone);
		context.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.close_iv:
			finish();
			break;
		case R.id.upt_pwd_login_btn:
			
			// Checks stop at the first failure, in this order: empty, length, confirmation empty,
			// mismatch. For example "abcdef" and "abcdeg" pass the first three and show the
			// mismatch error.
			pwdStr=new_pwd_edt.getText().toString();
			againPwdStr=again_new_pwd_edt.getText().toString();
			if (TextUtils.isEmpty(pwdStr)) {
			  pwd_error_text.setVisibility(View.VISIBLE);
			  pwd_error_text.setText("密码不能为空");
			  return;	
			}
			if (pwdStr.length()<6 || pwdStr.length()>18) {
				pwd_error_text.setVisibility(View.VISIBLE);
				pwd_error_text.setText("请输入6-18位的密码");
				return;
			}
			if (TextUtils.isEmpty(againPwdStr)) {
				again_pwd_error_text.setVisibility(View.VISIBLE);
				again_pwd_error_text.setText("确认密码不能为空");
				return;
			}
			if (!pwdStr.equals(againPwdStr)) {
				again_pwd_error_text.setVisibility(View.VISIBLE);
				again_pwd_error_text.setText("两次密码不一致， 请检查");
				return;
			}
			
			// Sends the SMS code, phone and new password together; the server checks the code and
			// sets the password in one request.
			Hashtable<String,String> mTable2=new Hashtable<String,String>();
			mTable2.put("smscode",code);
			mTable2.put("phone",phone);
			mTable2.put("password",pwdStr);
			centerYDECheckSMS(context, mTable2);
			
			break;

		default:
			break;
		}
	}
	
	
/**
 * Shows a loading dialog, then on retCode 0 logs in with the stored phone and new password; any
 * other retCode shows the server's retInfo as a toast.
 */
public void centerYDECheckSMS(final Context context,Hashtable<String,String> mTable){
		
		((BaseActivity)context).showCustomDialog(R.string.loading);
		HttpRequestController.centerYDECheckSMS(context, mTable, new HttpResponseListener<ApiCenterYDECheckSMS.ApiCenterYDECheckSMSResponse>(){
			@Override
			public void onResult(ApiCenterYDECheckSMS.ApiCenterYDECheckSMSResponse response) {
				if(response.getRetCode()==0){
					// This local table shadows the parameter and carries login credentials rather
					// than the SMS fields.
					Hashtable<String,String> mTable=new Hashtable<String,String>();
					mTable.put("account",phone);
					mTable.put("password",pwdStr);
	        		centerLogin(context, mTable);
				}
				
				
				((BaseActivity)context).dismissCustomDialog();
				if(response.getRetCode()!=0) {
					Utils.toast(context, response.getRetInfo()+"");
					
				}
			}
		});
	}


/**
 * Parses the response content into a LoginEntity, copies the account fields into LoginInfo
 * preferences and the account table, replaces the restaurant table, and picks the first restaurant
 * after sorting as the current merchant.
 */
public void centerLogin(final Context context,Hashtable<String,String> mTable){
	
	((BaseActivity)context).showCustomDialog(R.string.loading);
	HttpRequestController.centerLogin(context, mTable, new HttpResponseListener<ApiCenterLogin.ApiCenterLoginResponse>(){
		@Override
		public void onResult(ApiCenterLogin.ApiCenterLoginResponse response) {
			if(response.getRetCode()==0){
                String jsonString=response.getContent();
    			
    			try{
    				
    			    Gson gson=new Gson();
    			    LoginEntity bns=gson.fromJson(jsonString,new TypeToken<LoginEntity>(){}.getType());
    					
    				String al_token=bns.getAl_token();
    				String u_id=String.valueOf(bns.getAccount().getId());
    				String u_account=bns.getAccount().getCode();
    				String u_email=bns.getAccount().getEmail();
    				String u_phone=bns.getAccount().getPhone();
    				String u_username=bns.getAccount().getName();
    				String userHeadImage=bns.getAccount().getAvatar();
    				
    				LoginInfo.setU_id(u_id,context);
    				LoginInfo.setU_account(u_account,context);
    				LoginInfo.setU_email(u_email,context);
    				LoginInfo.setU_phone(u_phone,context);
    				LoginInfo.setU_username(u_username,context);
    				LoginInfo.setToken(context, al_token);
    				LoginInfo.setU_headImage(context, userHeadImage);
    				
    				Account account=new Account();
    			 	account.id=bns.getAccount().getId();
    				account.al_token=bns.getAl_token();
    				account.email=bns.getAccount().getEmail();
    				account.qq=bns.getAccount().getQq();
    				account.wechat=bns.getAccount().getWechat();
    				account.phone=bns.getAccount().getPhone();
    				account.address=bns.getAccount().getAddress();
    				
    				ApiAccountDb apiAccountDb=new ApiAccountDb(context);
    				// The account table is cleared before the insert so the new login replaces
    				// earlier rows instead of adding to them.
    				apiAccountDb.delete();//伪更新 先删除
    				apiAccountDb.insert(account);
    				
    				
    				//restaurant bulkInsert
    				ApiRestaurantDb apiRestaurantDb=new ApiRestaurantDb(context);
    				apiRestaurantDb.delete();
    				ArrayList<Restaurant> restaurantArray=new ArrayList<Restaurant>(Arrays.asList(bns.getRestaurants()));
    				
    				for( Restaurant restaurant : restaurantArray) {
    					// Each restaurant's node is set from its host before the restaurants are
    					// stored.
    					restaurant.setNode(restaurant.getHost()); 
    				}
    				
    				// With no restaurants the method returns here, so no handler message is posted
    				// and the chain stops after login.
    				if (restaurantArray == null || restaurantArray.size()<1) {
    					Utils.toast(context,"当前用户没有绑定餐厅");
    					return;
    				}else {
    					// The sort order comes from Restaurant's own comparison; the first element
    					// after sorting supplies mc_id and role.
    					Collections.sort(restaurantArray);
    				    apiRestaurantDb.bulkInsert(restaurantArray); 
    				    
    				    Restaurant rest0=(Restaurant) restaurantArray.get(0);
    				    String mc_id=String.valueOf(rest0.getId());
    				    String role=String.valueOf(rest0.getRole());
    				    
    				    LoginInfo.setMc_id(mc_id,context);
    				    LoginInfo.setR_id(role,context);
    				}
    				
    				
    				PreferenceUtils.saveAccount(context, account);
    				PreferenceUtils.saveRestaurant(context, (Restaurant)restaurantArray.get(0));
    				
    				
					 //VCM_LOGIN_FINAISH
					 new Thread(new Runnable() {
				         @Override
				         public void run(){
				        	  Message message = new Message();  
				        	  message.what = VCM_LOGIN_FINAISH;  
				        	  handler.sendMessage(message); 
				         }
				     }).start();
					 
					 
					
    				
    			}catch(Exception e){
    				// Any failure while parsing or storing is only printed; no message is posted,
    				// so the flow ends without reaching the home screen.
    				e.printStackTrace();
    		    }
				
			}
			
			
			
			((BaseActivity)context).dismissCustomDialog();
			if(response.getRetCode()!=0) {
				Utils.toast(context, response.getRetInfo()+"");
				
			}
		}
	});
}

/**
 * Dismisses the dialog as soon as a response arrives; on retCode 0 the INIT_DB_FINISH message
 * continues the chain, otherwise the server's retInfo is shown.
 */
public void centerInitMerchantDB(final Context context,Hashtable<String,String> mTable){
	
	((BaseActivity)context).showCustomDialog(R.string.loading);
	HttpRequestController.centerInitMerchantDB(context, mTable, new HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse>(){
		@Override
		public void onResult(ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response) {
			
			((BaseActivity)context).dismissCustomDialog();
			
			if(response.getRetCode()==0){
				
				
				 new Thread(new Runnable() {
			         @Override
			         public void run(){
			        	  Message message = new Message();  
			        	  message.what = INIT_DB_FINISH;  
			        	  handler.sendMessage(message); 
			         }
			     }).start();
				
				
			}else {
				Utils.toast(context, response.getRetInfo()+"");
			}
		}
	});
}




	
}
