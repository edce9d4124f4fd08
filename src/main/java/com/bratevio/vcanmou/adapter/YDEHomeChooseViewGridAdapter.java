/*
 * Backs a home-screen grid of YDEHomeViewItem entries, inflating one cell per item and filling it
 * with the item's name, English name and icon. setData copies the given entries into the adapter's
 * own list and calls notifyDataSetChanged, so the grid redraws from that list. getView reuses
 * recycled cells through a ViewHolder stored in each view's tag. It shows a small badge on a cell
 * when a boolean preference tied to that cell's position is true, and it resizes every cell to a
 * square a quarter of the screen width minus a 25dp margin.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.YDEHomeViewItem;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class YDEHomeChooseViewGridAdapter extends BaseAdapter {

	private final static String TAG = "FinePosterAdapter";
	
	private LayoutInflater mInflater;
	private Context context;
	private Resources mResources;
	
	/**
	 * The adapter's own copy of the entries, filled only through setData. The constructor always
	 * calls setData, and setData creates the list even when given null, so getCount, getItem and
	 * getView can use it without a null check.
	 */
	private List<YDEHomeViewItem> mList;
	
	public YDEHomeChooseViewGridAdapter(Context context,List<YDEHomeViewItem> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mResources = context.getResources();
        this.context = context;
        setData(list);
    }
	
	/**
	 * The entries are copied into mList, so later adds or removes on the caller's list do not
	 * reach the grid until setData is called again. A null argument keeps the current contents; on
	 * the first call it leaves an empty list. For example, setData(null) after a five-item list
	 * still shows five cells.
	 */
	public void setData(List<YDEHomeViewItem> list) {
        if (list != null) {
            if (mList == null) {
                mList = new ArrayList<YDEHomeViewItem>();
            }
            // Clearing first means each call replaces the contents instead of appending to them.
            mList.clear();
            mList.addAll(list);
        } else if (mList == null) {
            mList = new ArrayList<YDEHomeViewItem>();
        }
        // This runs on the null path too, so a null call still asks the grid to redraw.
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when setData reorders or replaces
		// items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        
        if (convertView == null) {
        	holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the layout's own size params be
            // created without attaching the view, which the grid does itself.
            // setTextAdaptationScreen later relies on those params existing.
            convertView = mInflater.inflate(R.layout.grid_view_yde_choose_view_item,parent,false);
            
            holder.chinese_name = (TextView)  convertView.findViewById(R.id.chinese_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.english_name = (TextView) convertView.findViewById(R.id.english_name);
            holder.item_lly = (LinearLayout) convertView.findViewById(R.id.item_lly);
            
            holder.new_tv = (TextView) convertView.findViewById(R.id.new_tv);
            
            // The holder is kept in the tag so a recycled cell skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();    
        }
        // The badge flag is chosen only by position, not by the item at that position. Positions 5
        // and 16, and any position above 17, have no key and stay false. Every key is read with a
        // default of false, so a preference that was never written hides the badge. Reordering the
        // list would attach a different flag to each item.
        boolean boo = false;
        if(position == 0){
        	if(VcmPreferenceUtils.getBoolean(context,"dcb_diancanbao", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 1){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_SET_CENTER", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 2){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_ONLINE_MENU", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 3){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_MY_RECEIVBLE", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 4){
        	if(VcmPreferenceUtils.getBoolean(context,"data_home", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 6){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_MY_POSTER", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 7){
        	if(VcmPreferenceUtils.getBoolean(context,"poster_module", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 8){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_POSTER_SHOW", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 9){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_POSTER_LIB", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 10){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_MAKE_POSTER", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 11){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_POSTER_FOLLOW", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 12){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_REVIEW_RESTAURANT", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 13){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_MY_TWO_DIMENSION", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 14){
        	if(VcmPreferenceUtils.getBoolean(context,"staff_account", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 15){
        	if(VcmPreferenceUtils.getBoolean(context,"permission_manage", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        if(position == 17){
        	if(VcmPreferenceUtils.getBoolean(context,"PREFERENCE_VCM_PROPOSED_FEEDBACK", false)){
        		boo = true;
        	}else{
        		boo = false;
        	}
        }
        // Both branches set visibility because a recycled cell may still carry the badge state of
        // the item it showed before. GONE also frees the badge's space in the layout.
        if(boo){
        	holder.new_tv.setVisibility(View.VISIBLE);
        }else{
        	holder.new_tv.setVisibility(View.GONE);
        }
        
        holder.chinese_name.setText(mList.get(position).getName());
        holder.english_name.setText(mList.get(position).getEnglishName());
        holder.icon.setImageResource(mList.get(position).getImageIcon());
        
        // Only the final cell gets the gray background colour. Every cell's background alpha is
        // then set to 200 out of 255, which is about 78% opaque.
        if(position == mList.size()-1){
        	holder.item_lly.setBackgroundColor(context.getResources().getColor(R.color.yde_gray_3));
        	holder.item_lly.getBackground().setAlpha(200);  //0~255透明度值
        } else {
        	holder.item_lly.getBackground().setAlpha(200);
		}
        
        // This runs on every bind, not only on inflation, so a recycled cell is resized again.
        setTextAdaptationScreen(context, holder.item_lly);
        
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated cell. getView creates it once per new cell and reads
	 * it back from the view tag afterwards.
	 */
	private static class ViewHolder {
        public TextView chinese_name;
        public ImageView icon;
        public TextView english_name;
        public LinearLayout item_lly;
        public TextView new_tv;
    }
	
    /**
     * Makes the cell square, with width and height both set to (screen width minus the pixel value
     * of 25dp) divided by 4 using integer division. For example, if the screen is 1080 wide and
     * 25dp comes to 75, each side is 1005 / 4 = 251. The result is four cells per row, with the
     * remainder left for spacing.
     */
    private void setTextAdaptationScreen(Context context,LinearLayout text) {
        
        int screenWidth = DisplayUtil.getScreenWidth(context);
        
        ViewGroup.LayoutParams pra = text.getLayoutParams();
        
        int marginDp = DisplayUtil.dip2px(context, 25.0F);
        
        pra.width = (screenWidth - marginDp)/4;
        pra.height = (screenWidth - marginDp)/4;
        
        text.setLayoutParams(pra);
    }

}
