/*
 * Shows a restaurant's sub-accounts in two swipe lists: authorized accounts with a delete action,
 * and unauthorized accounts with an authorize action. centerGetAllChildUser fetches every
 * sub-account, skips the logged-in user, and splits the rest by whether the server sent a role.
 * Server callbacks change the shared lists mList and mListUn. Adapter refreshes go either directly
 * or through a Message posted to handler from a short-lived thread. Tapping an authorized row or
 * the add button opens RestaurantEmployeeInfoActivity for a result. A successful result triggers a
 * full reload of both lists.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.SideslipListView.SwipeMenu;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuCreator;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuItem;
import com.bratevio.vcanmou.SideslipListView.SwipeMenuListView;
import com.bratevio.vcanmou.adapter.RestaurantEmployeeAccountListAdapter;
import com.bratevio.vcanmou.adapter.entity.RestaurantEmployeeAccountListItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterAuthorizeRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterDeleteChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterGetAllChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterUnAuthorizeRestaurant;
import com.bratevio.vcanmou.net.api.ApiDeleteUser;
import com.bratevio.vcanmou.net.api.ApiGetUser;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MerchantsInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantEmployeeAccoutListActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Authorized accounts, backed by mList through mListAdapter; each row swipes open a single
	 * delete item made by creator.
	 */
	private SwipeMenuListView mListView;
	private static final int DELETE_USER_FINISH = 2;
	private static final int SHOUCHUAN_USER_FINISH = 3;
	private static final int GET_USER_FINISH = 1;
	/**
	 * Unauthorized accounts, backed by mListUn through mListUnAdapter; each row swipes open a
	 * single authorize item.
	 */
	private SwipeMenuListView other_restaurant_employee_account_list;
	/**
	 * Filled by centerGetAllChildUser with accounts whose role is not null; row positions in the
	 * delete menu index straight into this list.
	 */
	private List<RestaurantEmployeeAccountListItem> mList = new ArrayList<RestaurantEmployeeAccountListItem>();
	/**
	 * Extra key under which a tapped row's item is passed, cast to Serializable, to
	 * RestaurantEmployeeInfoActivity.
	 */
	public static final String LIST_ITEM_OBJ = "LIST_ITEM_OBJ";
	/**
	 * Extra key telling RestaurantEmployeeInfoActivity whether it adds (ADD_EMPLOYEE) or edits
	 * (EDIT_EMPLOYEE) an account.
	 */
	public static final String EDIT_EMPLOYEE_TYPE = "EDIT_EMPLOYEE_TYPE";
	public static final int ADD_EMPLOYEE = 1;
	public static final int EDIT_EMPLOYEE = 2;
	/**
	 * Indexed by the numeric server role, so role 0, 1 and 2 map to entries 0, 1 and 2;
	 * authorizing an account assigns entry 2.
	 */
	public static final String[] mEmployeePositionList = {"管理员","店长","店员"};
	private RestaurantEmployeeAccountListAdapter mListAdapter;
    private RestaurantEmployeeAccountListAdapter mListUnAdapter;
	private LinearLayout returnIv;
	private TextView addEmployeeAccountText;
	private static final int ADD_ACCOUNT = 1;
	private static final int UPDATE_ACCOUNT = 2;
	private int updatePosition = 0;
	/**
	 * Set when a delete is requested, because the removal from mList happens later, in handler's
	 * DELETE_USER_FINISH branch, after the server confirms.
	 */
	private int deleltePosition = 0;
	private Restaurant rest;
	private Context context;
	/**
	 * The "code" value from the last successful list fetch; stays empty until then, and is
	 * forwarded as the "a_code" extra on add and edit.
	 */
	private String code = "";
	/**
	 * Accounts whose server role came back as JSON null; moved into mList when authorization
	 * succeeds.
	 */
	private List<RestaurantEmployeeAccountListItem> mListUn = new ArrayList<RestaurantEmployeeAccountListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_employee_accout_list);
		initView();
		initData();
	}

	/**
	 * Binds the views and attaches the menus and listeners; it must run before initData, which
	 * sets adapters on the lists found here.
	 */
	private void initView() {
        // Saved so the anonymous listeners and callbacks below can use the activity as their
        // Context.
        context = this;
		returnIv = (LinearLayout) findViewById(R.id.return_image);
		returnIv.setOnClickListener(this);
		addEmployeeAccountText = (TextView) findViewById(R.id.add_account);
		addEmployeeAccountText.setOnClickListener(this);
		mListView = (SwipeMenuListView) super
				.findViewById(R.id.restaurant_employee_account_list);
		// Both lists have pull-to-load and pull-to-refresh turned off, so they only change when
		// this activity reloads or edits the data.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);

		other_restaurant_employee_account_list = (SwipeMenuListView) super
				.findViewById(R.id.other_restaurant_employee_account_list);
		other_restaurant_employee_account_list.setPullLoadEnable(false);
		other_restaurant_employee_account_list.setPullRefreshEnable(false);
		// Resets mListView's header and refresh state before any data arrives; each server
		// callback below calls onLoad again.
		onLoad();
		other_restaurant_employee_account_list
				.setMenuCreator(new SwipeMenuCreator() {
					@Override
					public void create(SwipeMenu menu) {
						SwipeMenuItem openItem = new SwipeMenuItem(
								getApplicationContext());
						openItem.setBackground(R.color.bg_red);
						// set item width
						openItem.setWidth(DisplayUtil.dip2px(context, 90));
						// set item title
						openItem.setTitle("授权");
						// set item title fontsize
						openItem.setTitleSize(18);
						// set item title font color
						openItem.setTitleColor(Color.WHITE);
						// add to menu
						menu.addMenuItem(openItem);
					}
				});
		other_restaurant_employee_account_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The menu holds one item, so index 0 is the authorize action.
						switch (index) {
						case 0:
							Hashtable<String, String> mTable = new Hashtable<>();
							// The request names the restaurant by the logged-in merchant id, the
							// account by its id from mListUn, and asks for role "2".
							mTable.put("r_id", LoginInfo.getMc_id(context));
							mTable.put("account_id",
									mListUn.get(position).getU_id());
							mTable.put("role", "2");
							// position is passed along so the success callback can move that same
							// entry from mListUn to mList.
							centerAuthorizeRestaurant(context,mTable,position);
							break;
						}
						return false;
					}
				});
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {


			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				Log.d("index","index="+index);
				// Only index 0 exists, the delete item built by creator.
				switch (index) {
				case 0:
					// Compares the row's account code with the value stored from the last fetch's
					// "code"; for example, if both are "A1", a no-permission toast shows and no
					// request is sent.
					if(mList.get(position).getU_Account().equals(MerchantsInfo.getMc_account(context))) {
						Utils.toast(context,"你没有权限删除该账户");
					} else {
						deleltePosition = position;
						Hashtable<String, String> mTable = new Hashtable<>();
						// rest.a_id is only set once initData has loaded the restaurant record, so
						// this relies on that lookup having succeeded.
						mTable.put("a_id",rest.a_id);
						mTable.put("account_id", mList.get(position).getU_id());
						centerDeleteChildUser(context,mTable);
					}
					break;
				}
				return false;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Log.d("item", "position" + position);
				// The click position is shifted down by one before indexing mList, so the first
				// data row is read from position 1.
				int newPosition = position - 1;
				Log.d("mlist","account" + mList.get(newPosition).getU_Account());
				// Same own-account check as the delete menu, here blocking the edit screen.
				if(mList.get(newPosition).getU_Account().equals(MerchantsInfo.getMc_account(context))) {
					Utils.toast(context,"你没有权限修改该账户");
				} else {
				Intent intent = new Intent(context,
						RestaurantEmployeeInfoActivity.class);
				intent.putExtra(LIST_ITEM_OBJ, (Serializable) mList.get(newPosition));
				intent.putExtra(EDIT_EMPLOYEE_TYPE, EDIT_EMPLOYEE);
				intent.putExtra("a_code",code);
				updatePosition = newPosition;
				// The request code is EDIT_EMPLOYEE (2); onActivityResult matches on it to reload
				// the lists.
				startActivityForResult(intent, EDIT_EMPLOYEE);
				}
			}
		});
	}

	/**
	 * Builds one red delete item, 90 dp wide with an 18-size white title, for each row of
	 * mListView.
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(
					getApplicationContext());
			// The width is converted from dp with DisplayUtil so the item keeps the same physical
			// size at any screen density.
			openItem.setBackground(R.color.bg_red);
			// set item width
			openItem.setWidth(DisplayUtil.dip2px(context, 90));
			// set item title
			openItem.setTitle("删除");
			// set item title fontsize
			openItem.setTitleSize(18);
			// set item title font color
			openItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(openItem);

		}
	};


	/**
	 * Looks up the restaurant for the logged-in merchant, installs empty adapters on both lists,
	 * then starts the first fetch.
	 */
	private void initData() {
        new ApiRestaurantDb(context);
        // LoginInfo.getMc_id must hold a decimal integer here, as Integer.parseInt throws
        // NumberFormatException for anything else.
        rest = ApiRestaurantDb.getRestaurant(context,
                Integer.parseInt(LoginInfo.getMc_id(context)));
        // With no restaurant record, only a toast is shown: no adapter is set and no request is
        // sent.
        if (rest == null) {
            Utils.toast(context, "数据异常");
        } else {
            // Each adapter starts from its own empty list; the real data arrives through setData
            // once the fetch finishes.
            mListAdapter = new RestaurantEmployeeAccountListAdapter(
                    context, new ArrayList<RestaurantEmployeeAccountListItem>());
            mListUnAdapter = new RestaurantEmployeeAccountListAdapter(
            context, new ArrayList<RestaurantEmployeeAccountListItem>());
            mListView.setAdapter(mListAdapter);
            other_restaurant_employee_account_list.setAdapter(mListUnAdapter);
            Hashtable<String, String> mTable = new Hashtable<>();
            mTable.put("a_id", rest.a_id);
            mTable.put("r_id", LoginInfo.getMc_id(context));
            centerGetAllChildUser(context, mTable);
        }
	}

	/**
	 * Any successful return from the add or edit screen reloads both lists from the server, not
	 * just one row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// ADD_ACCOUNT and EDIT_EMPLOYEE are 1 and 2, the request codes used by onClick and the
			// row click listener.
			case ADD_ACCOUNT:
				Hashtable<String, String> mTable = new Hashtable<>();
				mTable.put("a_id", rest.a_id);
				mTable.put("r_id", LoginInfo.getMc_id(context));
				centerGetAllChildUser(context, mTable);
				break;
			case EDIT_EMPLOYEE:
				Hashtable<String, String> mTable2 = new Hashtable<>();
				mTable2.put("a_id", rest.a_id);
				mTable2.put("r_id", LoginInfo.getMc_id(context));
				centerGetAllChildUser(context, mTable2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_image:
			finish();
			break;
		// Opens the employee screen in add mode with no list item attached, only the stored
		// "a_code".
		case R.id.add_account:
			Intent intent = new Intent(context,
					RestaurantEmployeeInfoActivity.class);
			intent.putExtra(EDIT_EMPLOYEE_TYPE, ADD_EMPLOYEE);
			intent.putExtra("a_code",code);
			startActivityForResult(intent, ADD_ACCOUNT);
			break;
		default:
			break;
		}

	}

    /**
     * On success, removes the account at position from mList, appends it to mListUn and pushes
     * both lists to their adapters.
     */
    public void centerUnAuthorizeRestaurant(Context context,Hashtable<String, String> mTable,final int position) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.centerUnAuthorizeRestaurant(context, mTable, new HttpResponseListener<ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantResponse>() {
            @Override
            public void onResult(ApiCenterUnAuthorizeRestaurant.ApiCenterUnAuthorizeRestaurantResponse response) {
                // On failure the lists stay as they were and the server's retInfo is shown
                // instead.
                if(response.getRetCode() == 0) {
                    RestaurantEmployeeAccountListItem real = mList.remove(position);
                    mListUn.add(real);
                    mListAdapter.setData(mList);
                    mListUnAdapter.setData(mListUn);
                }
                onLoad();
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "删除子账号成功", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

	/**
	 * Sends the authorize request for one row of the unauthorized list and, on success, moves that
	 * row into the authorized list.
	 */
	public void centerAuthorizeRestaurant(Context context,final Hashtable<String, String> mTable,final int position) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerAuthorizeRestaurant(context,  mTable, new HttpResponseListener<ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse>() {
			@Override
			public void onResult(ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse response) {
				if(response.getRetCode() == 0) {
					// The row's position in mListUn at click time is used, so mListUn must not
					// have changed in between.
					RestaurantEmployeeAccountListItem real = mListUn.remove(position);
					// The new label comes from entry 2 of mEmployeePositionList, matching the
					// "role" value "2" the request sent.
					real.setEmployeePoition(mEmployeePositionList[2]);
					mList.add(real);
					// Both adapters are refreshed right here in the callback, rather than through
					// handler.
					mListAdapter.setData(mList);
                    mListUnAdapter.setData(mListUn);
				}
				onLoad();
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Toast.makeText(context, "授权子账号成功", Toast.LENGTH_SHORT).show();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

	/**
	 * Asks the server to remove the account at deleltePosition; mList is only changed after a
	 * success code comes back.
	 */
	public void centerDeleteChildUser(Context context,Hashtable<String, String> mTable) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.centerDeleteChildUser(context, mTable, new HttpResponseListener<ApiCenterDeleteChildUser.ApiCenterDeleteChildUserResponse>() {

			@Override
			public void onResult(ApiCenterDeleteChildUser.ApiCenterDeleteChildUserResponse response) {
				// The local removal is handed to handler through a posted message, so it runs on
				// the handler's thread after this callback returns.
				if (response.getRetCode() == 0) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							Message message = new Message();
							message.what = DELETE_USER_FINISH;
							handler.sendMessage(message);
						}
					}).start();
				}
				// The loading dialog is dismissed on both success and failure; only the toast text
				// differs.
				onLoad();
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Toast.makeText(context, "删除子账号成功", Toast.LENGTH_SHORT).show();
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

    /**
     * Reloads both lists from the server; called from initData and after each successful add or
     * edit.
     */
    public void centerGetAllChildUser(Context context,
                               Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.centerGetAllChildUser(context, mTable, new HttpResponseListener<ApiCenterGetAllChildUser.ApiCenterGetAllChildUserResponse>() {
            @Override
            public void onResult(ApiCenterGetAllChildUser.ApiCenterGetAllChildUserResponse response) {
                if (response.getRetCode() == 0) {
                    // Both lists are emptied before parsing, so a successful reply fully replaces
                    // the old contents.
                    mList.clear();
                    mListUn.clear();
                    String jsonString = response.getContent();
                    JSONObject jsonObject2;
                    try {
                        jsonObject2 = new JSONObject(jsonString);
                        // "Data" is read as a string and parsed again as an object holding "code"
                        // and "list".
                        String data = jsonObject2.getString("Data");
                        JSONObject dataObject = new JSONObject(data);
                        code = dataObject.getString("code");
						// The same "code" is stored as the merchant account, which the row click
						// and delete checks compare against.
						MerchantsInfo.setMc_account(code,context);
                        JSONArray mArray = dataObject.getJSONArray("list");
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mObject = mArray.getJSONObject(i);
                            String u_id = mObject.getString("id");
                            // The logged-in user's own entry is skipped, so it never appears in
                            // either list.
                            if (u_id.equals(LoginInfo.getU_id(context))) {
                                continue;
                            } else {
                                String employeePhone = mObject.getString("phone");
                                String employeeName = mObject.getString("name");
                                String u_Email = mObject.getString("email");
                                String u_HeardImage = mObject.getString("avatar");
                                String u_Account = mObject.getString("code");
                                String employeePosition = mObject.getString("role");
                                // accounts without a role go to the unauthorized list
                                if (employeePosition.equals("null")) {
                                    RestaurantEmployeeAccountListItem reali = new RestaurantEmployeeAccountListItem();
                                    reali.setU_id(u_id);
                                    reali.setEmployeeName(employeeName);
                                    reali.setEmployeePhone(employeePhone);
                                    reali.setU_Account(u_Account);
                                    reali.setU_Email(u_Email);
                                    reali.setU_HeardImage(u_HeardImage);
                                    mListUn.add(reali);
                                } else {
                                    RestaurantEmployeeAccountListItem reali = new RestaurantEmployeeAccountListItem();
                                    reali.setU_id(u_id);
                                    reali.setU_Account(u_Account);
                                    reali.setEmployeeName(employeeName);
                                    reali.setEmployeePhone(employeePhone);
                                    reali.setU_Email(u_Email);
                                    reali.setU_HeardImage(u_HeardImage);
                                    // A numeric role such as "1" becomes entry 1 of
                                    // mEmployeePositionList; a role such as "5" or "-1" gets the
                                    // unknown label.
                                    int role = Integer.parseInt(employeePosition);
                                    String employeePositionStr;
                                    if(role <= 2 && role >=0) {
                                        employeePositionStr = mEmployeePositionList[role];
                                    } else {
                                        employeePositionStr = "未知";
                                    }
                                    reali.setEmployeePoition(employeePositionStr);
                                    // Only authorized items get the merchant id set; unauthorized
                                    // items leave it unset.
                                    reali.setMc_id(LoginInfo.getMc_id(context));
                                    mList.add(reali);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter refresh is sent as GET_USER_FINISH to handler, and it is sent
                    // even when parsing failed part way.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = GET_USER_FINISH;
                            handler.sendMessage(message);

                        }
                    }).start();
                }
                // Runs for any return code; a failure keeps the old lists and only shows retInfo.
                onLoad();
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

	/**
	 * Fetches users from another endpoint with uppercase field names and appends each one, except
	 * the logged-in user, to mList.
	 */
	public void getUser(Context context, String mc_id, String u_id, String r_id,
						String pt_id, String u_account, String u_username, String u_phone,
						String u_userstate) {
		HttpRequestController.getUser(context, mc_id, u_id, r_id, pt_id,
				u_account, u_username, u_phone, u_userstate, new HttpResponseListener<ApiGetUser.ApiGetUserResponse>() {
					@Override
					public void onResult(ApiGetUser.ApiGetUserResponse response) {
						// mList is not cleared here, so the fetched users are added after the
						// existing rows.
						if (response.getRetCode() == 0) {
							String jsonString = response.getContent();
							JSONObject jsonObject2;
							try {
								jsonObject2 = new JSONObject(jsonString);
								JSONArray mArray = jsonObject2
										.getJSONArray("Data");
								for (int i = 0; i < mArray.length(); i++) {
									JSONObject mObject = mArray
											.getJSONObject(i);
									String u_id = mObject.getString("U_ID");
									if (u_id.equals(LoginInfo.getU_id(context))) {
										continue;
									}
									String employeePhone = mObject
											.getString("U_Phone");
									String employeeName = mObject
											.getString("U_UserName");
									String employeePosition = mObject
											.getString("PT_Name");
									String mc_id = mObject.getString("MC_ID");
									String u_Account = mObject
											.getString("U_Account");
									String u_Email = mObject
											.getString("U_Email");
									String u_HeardImage = mObject
											.getString("U_HeardImage");
									String ab_ID = mObject.getString("AB_ID");
									String ab_UserName = mObject
											.getString("AB_UserName");
									RestaurantEmployeeAccountListItem reali = new RestaurantEmployeeAccountListItem();
									reali.setU_id(u_id);
									reali.setEmployeeName(employeeName);
									reali.setEmployeePhone(employeePhone);
									reali.setU_Account(u_Account);
									reali.setU_Email(u_Email);
									reali.setU_HeardImage(u_HeardImage);
									reali.setAb_ID(ab_ID);
									reali.setAb_UserName(ab_UserName);
									// An empty position name and the text "null" both become the
									// unknown label.
									if (!TextUtils.isEmpty(employeePosition)) {
										if(employeePosition.equals("null")) {
											employeePosition = "未知";
										}
										reali.setEmployeePoition(employeePosition);
									} else {
										reali.setEmployeePoition("未知");
									}
									reali.setMc_id(mc_id);
									mList.add(reali);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// As in centerGetAllChildUser, the adapters refresh through a
							// GET_USER_FINISH message posted to handler.
							new Thread(new Runnable() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = GET_USER_FINISH;
									handler.sendMessage(message);
								}
							}).start();
						}
						onLoad();
						// retInfo is shown whatever the outcome, and no loading dialog is opened
						// or dismissed by this method.
						Utils.toast(context, "" + response.getRetInfo());
					}
				});
	}


	/**
	 * Deletes a user by id and, on success, posts DELETE_USER_FINISH, which removes the row at
	 * deleltePosition from mList.
	 */
	public void deleteUser(Context context, String u_id) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpRequestController.deleteUser(context, u_id, new HttpResponseListener<ApiDeleteUser.ApiDeleteUserResponse>() {
			@Override
			public void onResult(ApiDeleteUser.ApiDeleteUserResponse response) {
				if (response.getRetCode() == 0) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = DELETE_USER_FINISH;
							handler.sendMessage(message);
						}
					}).start();
				}
				onLoad();
				((BaseActivity) context).dismissCustomDialog();
				if (response.getRetCode() == 0) {
					Utils.toast(context, "删除员工子账号成功");
				} else {
					Utils.toast(context, "" + response.getRetInfo());
				}
			}
		});
	}

    /**
     * Ends any refresh or load-more on mListView and resets its header; the second list is never
     * touched here.
     */
    private void onLoad() {
        mListView.resetHeaderHeight();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("最新时间");
    }


	// refreshes the list adapters on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread whose Looper the handler was created with, so the background
            // threads above only queue messages and never update the adapters themselves.
            switch (msg.what) {
                // Pushes both current lists to their adapters after a fetch.
                case GET_USER_FINISH:
                    mListAdapter.setData(mList);
                    mListUnAdapter.setData(mListUn);
                    break;
				case DELETE_USER_FINISH:
					// Removes the row recorded when the delete was requested; only mList and its
					// adapter change.
					mList.remove(deleltePosition);
					mListAdapter.setData(mList);
					break;
                default:
                    break;
            }
        }
    };

}
