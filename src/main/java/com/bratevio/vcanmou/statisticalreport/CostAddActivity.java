/*
 * Screen for entering a new cost or editing an existing one. A CostDetail passed in the intent
 * switches Save from adding to updating. Nothing is filled in until a date fetched from the
 * network arrives. That date becomes the default for a new cost and the "today" that the date
 * label is measured against. The chosen type, amount, date and remark go to the server, and a
 * success result closes the screen with RESULT_OK.
 */
package com.bratevio.vcanmou.statisticalreport;

import com.bratevio.vcanmou.activity.BaseActivity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CostAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These five values are both the icon choices and indexes into the cost_type string array, so
     * the array's order has to match them.
     */
    private static final int COST_TYPE_PROCUREMENT = 0;
    private static final int COST_TYPE_GROCERY = 1;
    private static final int COST_TYPE_SALARY = 2;
    private static final int COST_TYPE_RENT = 3;
    private static final int COST_TYPE_OTHERS = 4;
    
    /**
     * 0x100, that is 256, is exposed for callers that start this screen and wait for its result.
     */
    public static final int REQUEST_CODE = 0x00000100;

    private ImageView mIvProcurement;

    private ImageView mIvGrocery;

    private ImageView mIvSalary;

    private ImageView mIvRent;

    private ImageView mIvOthers;

    private EditText mEtExpense;

    private TextView mTvDate;
    
    private EditText mEtRemark;

    /**
     * Network date as "yyyy-MM-dd", set once in the async callback and used as today for date
     * labels.
     */
    private String mNetTime;

    private int mCheckedType = COST_TYPE_PROCUREMENT;
    
    private String[] mTypes;
    
    /**
     * Date of the cost as "yyyy-MM-dd"; it starts as the network date or the edited record's date
     * and changes through the date picker.
     */
    private String mDate;

    /**
     * Non-null only in edit mode, and it decides whether Save calls save or update.
     */
    private CostDetail mCostDetail;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_add);
        // The extra is optional: without it the screen adds a new cost, and with it the screen
        // edits that CostDetail.
        Serializable serializable = getIntent().getSerializableExtra("cost_detail");
        if (serializable != null) {
            mCostDetail = (CostDetail) serializable;
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mIvProcurement = (ImageView) findViewById(R.id.iv_procurement);
        mIvProcurement.setOnClickListener(this);
        
        mIvGrocery = (ImageView) findViewById(R.id.iv_grocery);
        mIvGrocery.setOnClickListener(this);
        
        mIvSalary = (ImageView) findViewById(R.id.iv_salary);
        mIvSalary.setOnClickListener(this);
        
        mIvRent = (ImageView) findViewById(R.id.iv_rent);
        mIvRent.setOnClickListener(this);
        
        mIvOthers = (ImageView) findViewById(R.id.iv_others);
        mIvOthers.setOnClickListener(this);
        
        mEtExpense = (EditText) findViewById(R.id.et_expense);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvDate.setOnClickListener(this);
        
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        
        TextView tvExpenseDesc = (TextView) findViewById(R.id.tv_expense_desc);
        String expenseUnitDesc = getString(R.string.cost_add_expense_desc);
        // The span covers just the single '*' character, from its index to one past it, and colors
        // it red.
        int indexStart = expenseUnitDesc.indexOf('*');
        int indexEnd = indexStart + 1;
        SpannableStringBuilder ssb = new SpannableStringBuilder(expenseUnitDesc);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)),
                indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExpenseDesc.setText(ssb);
        
        // The loading dialog blocks input until the network date arrives; inflateData runs only
        // after that, because mDate and the date label depend on mNetTime.
        showCustomDialog(R.string.loading);
        NtpTimeUtils.getNetTimeAsync(this, new NtpTimeUtils.OnResponseListener() {

            @Override
            public void onResult(Date date) {
                mNetTime = DateFormatUtils.format(date, "yyyy-MM-dd");
                dismissCustomDialog();
                inflateData(mCostDetail);
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;
            
        case R.id.tv_date:
            showDatePickerDialog();
            break;

        case R.id.tv_save:
            if (mCostDetail == null) {
                save();
            } else {
                update();
            }
            break;

        case R.id.iv_procurement:
            setItemChecked(COST_TYPE_PROCUREMENT);
            break;
            
        case R.id.iv_grocery:
            setItemChecked(COST_TYPE_GROCERY);
            break;
            
        case R.id.iv_salary:
            setItemChecked(COST_TYPE_SALARY);
            break;
            
        case R.id.iv_rent:
            setItemChecked(COST_TYPE_RENT);
            break;
            
        case R.id.iv_others:
            setItemChecked(COST_TYPE_OTHERS);
            break;
        default:
            break;
        }
    }
    
    private void inflateData(CostDetail costDetail) {
        // mTypes is only filled here, after the network callback, and getType, save and update all
        // index into it.
        mTypes = getResources().getStringArray(R.array.cost_type);
        if (costDetail == null) {
            mDate = mNetTime;
        } else {
            // Edit mode keeps the record's own date and maps its type name back to an icon index.
            mDate = costDetail.date;
            mCheckedType = getType(costDetail.type);
            mEtExpense.setText(NumUtil.formatToTwoDecimal(costDetail.sum) + "");
            mEtRemark.setText(costDetail.remark);
        }
        setDate();
        setItemChecked(mCheckedType);
    }
    
    /**
     * Returns the position of the matching name in mTypes, or 0 (procurement) when no name
     * matches.
     */
    private int getType(String type) {
        int index = 0;
        for (int i = 0; i < mTypes.length; i++) {
            if (mTypes[i].equals(type)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Every icon is reset to unselected first, so only one ever shows as selected; a value outside
     * 0 to 4 leaves all five unselected.
     */
    private void setItemChecked(int type) {
        mCheckedType = type;
        mIvProcurement.setImageResource(R.drawable.ic_procurement_unselected);
        mIvGrocery.setImageResource(R.drawable.ic_grocery_unselected);
        mIvSalary.setImageResource(R.drawable.ic_salary_unselected);
        mIvRent.setImageResource(R.drawable.ic_rent_unselected);
        mIvOthers.setImageResource(R.drawable.ic_others_unselected);
        switch (type) {
        case COST_TYPE_PROCUREMENT:
            mIvProcurement.setImageResource(R.drawable.ic_procurement_selected);
            break;
            
        case COST_TYPE_GROCERY:
            mIvGrocery.setImageResource(R.drawable.ic_grocery_selected);
            break;
            
        case COST_TYPE_SALARY:
            mIvSalary.setImageResource(R.drawable.ic_salary_selected);
            break;
            
        case COST_TYPE_RENT:
            mIvRent.setImageResource(R.drawable.ic_rent_selected);
            break;
            
        case COST_TYPE_OTHERS:
            mIvOthers.setImageResource(R.drawable.ic_others_selected);
            break;
        default:
            break;
        }
    }
    
    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        // The picker opens on the current mDate; Calendar and DatePicker both count months from 0,
        // so the month passes straight through.
        c.setTime(DateFormatUtils.parse(mDate, "yyyy-MM-dd"));
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Clearing removes the current time of day and all other fields, so only the
                // picked year, month and day shape the result.
                c.clear();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDate = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
                setDate();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    
    private void setDate() {
        // The label is derived from both the chosen date and the network date, not from the device
        // clock.
        String date = DateFormatUtils.getPassedDay(this, mDate, mNetTime);
        mTvDate.setText(date);
    }
    
    private void save() {
        String sum = mEtExpense.getText().toString();
        String remark = mEtRemark.getText().toString();
        // Only emptiness is checked here; the amount text goes to the server exactly as typed.
        if (TextUtils.isEmpty(sum)) {
            Utils.toast(this, R.string.toast_expense_can_not_empty);
        } else {
            Utils.colseInputMethod(this, getWindow().getDecorView());
            showCustomDialog(R.string.loading);
            // The type is sent by its name from cost_type, looked up by the selected index.
            HttpRequestController.addCost(this, mDate, mTypes[mCheckedType], sum, remark,
                    new HttpResponseListener<ApiCostAdd.ApiCostAddResponse>() {

                        @Override
                        public void onResult(ApiCostAdd.ApiCostAddResponse apiResponse) {
                            dismissCustomDialog();
                            // A return code of 0 means success; any other code keeps the screen
                            // open so the user can retry.
                            if (apiResponse.getRetCode() == 0) {
                                Utils.toast(CostAddActivity.this, 
                                        R.string.toast_save_success);
                                // The result is set before leaving so that a caller waiting on
                                // REQUEST_CODE sees RESULT_OK.
                                setResult(RESULT_OK);
                                onBackPressed();
                            } else {
                                Utils.toast(CostAddActivity.this, 
                                        R.string.toast_save_failed);
                            }
                        }
            });
        }
    }
    
    private void update() {
        String sum = mEtExpense.getText().toString();
        String remark = mEtRemark.getText().toString();
        if (TextUtils.isEmpty(sum)) {
            Utils.toast(this, R.string.toast_expense_can_not_empty);
        } else {
            Utils.colseInputMethod(this, getWindow().getDecorView());
            showCustomDialog(R.string.loading);
            // The same request as save, except it carries the id of the record being edited.
            HttpRequestController.updateCostDetail(this, mCostDetail.id, mDate, 
                    mTypes[mCheckedType], sum, remark,
                    new HttpResponseListener<ApiCostUpdate.ApiCostUpdateResponse>() {

                        @Override
                        public void onResult(ApiCostUpdate.ApiCostUpdateResponse apiResponse) {
                            dismissCustomDialog();
                            if (apiResponse.getRetCode() == 0) {
                                Utils.toast(CostAddActivity.this, 
                                        R.string.toast_save_success);
                                setResult(RESULT_OK);
                                onBackPressed();
                            } else {
                                Utils.toast(CostAddActivity.this, 
                                        R.string.toast_save_failed);
                            }
                        }
            });    
        }
    }

}
