package com.bratevio.vcanmou.diyposter.entity;

import android.view.View;

import com.bratevio.vcanmou.utils.VcmDataTimeUtil;

import java.util.Date;

/**    用来保存页面的批次信息   */
public class PageBatchData {
	public PageBatchData() {
		
	}
	/**
	 * 这是临时使用的，用来生成选择框。
	 */
	public View view;
	//ID
	/** 编号主键*/	
	public int PPE_ID = 0;
			
	//编号
	/** 编号*/	
	public int PP_ID = 0;
			
	//元素类型
	/**1 图片，2文字*/	
	public int PPE_Type = 0;
			
	//元素高度
	/**元素高度*/	
	public String PPE_Height = "20%";
			
	//元素宽度
	/**元素宽度*/	
	public String PPE_Width = "20%";
			
	//元素序号
	/**绝对序号*/	
	public int PPE_Index = 0;
			
	//图片资源
	/**如果是 PPE_Type=1 则必填*/	
	public String PPE_Image = "";
			
	//图片边框
	/**边框默认；如有组成边框的PPE_ImageBorderColor 也会变化*/	
	public String PPE_ImageBorder = "";
	//图片边框
	/**边框颜色默认黑色*/	
	public String PPE_ImageBorderColor = "";
			
	//连接目标
	/**连接目标*/	
	public String PPE_Href = "";
			
	//字体大小
	/**如果是 PPE_Type=2 则必填*/	
	public int PPE_FontSize = 0;
			
	//字体格式
	/**字体格式*/	
	public String PPE_FontFamily = "";
			
	//被编辑的文字
	/**被编辑的文字 超过字数会截取*/	
	public String PPE_FontText = "";
			
	//文字位置
	/**文字位置 左对齐 center居中 right右对齐*/	
	public String PPE_TextAlign = "";
			
	//文字颜色
	/**文字颜色*/	
	public String PPE_FontColor = "";
			
	//文字背景色
	/**文字背景色*/	
	public String PPE_FontBackColor = "";
			
	//入场方式
	/**不可用 1直接出现，2淡入出现，3左右滑入，4上下滑入*/	
	public int PPE_InWay = 0;
			
	//入场运动方向
	/**类别2 这是淡入的方向 0不限 1左上，2上，3右上，4左，5右，6左下，7下，8右下*/	
	public int PPE_InDirection = 0;
			
	//距离周边
	/**元素距离最近 包含四方位xy<4,20> 都是百分比,必须选几个*/	
	public String PPE_Margin = "";
			
	//中心坐标  百分比
	/**中心坐标 用分号分割位置id 存在百分比部分*/	
	public String PPE_PointCenter = "";
			
	//左上坐标 百分比
	/**左上坐标,百分比*/	
	public String PPE_PointLeftUp = "20%,20%";
			
	//右上坐标 百分比
	/**右上坐标,百分比*/	
	public String PPE_PointRightUp = "";
			
	//左下坐标
	/**左下坐标,百分比*/	
	public String PPE_PointLeftDown = "";
			
	//右下坐标
	/**右下坐标,百分比*/	
	public String PPE_PointRightDown = "";
			
	//最后一次维护时间
	/**系统会自动更新LastUpdateTime字段*/	
	public Date LastUpdateTime = VcmDataTimeUtil.getNowDateShort();
			
	//系统设置时间
	/**系统设置时间*/	
	public Date SetTime = VcmDataTimeUtil.getNowDateShort();
			
	//备注
	/**备注*/	
	public String Reamrk = "";
			
	//该项是否被删除
	/**该项在前端被删除后，该项仍在；空格用于占位，post时要一致*/	
	public boolean IsDelete = false;
			
				
	/**编号*/	
	public int getPP_ID() {
		return PP_ID;
	}
				
				
	/**编号*/	
	public void setPP_ID(int PP_ID){
		this.PP_ID = PP_ID;
	}
	
			
				
	/**元素类型*/	
	public int getPPE_Type() {
		return PPE_Type;
	}
				
				
	/**元素类型*/	
	public void setPPE_Type(int PPE_Type){
		this.PPE_Type = PPE_Type;
	}
	
			
				
	/**元素高度*/	
	public String getPPE_Height() {
		return PPE_Height;
	}
				
				
	/**元素高度*/	
	public void setPPE_Height(String PPE_Height){
		this.PPE_Height = PPE_Height;
	}
	
			
				
	/**元素宽度*/	
	public String getPPE_Width() {
		return PPE_Width;
	}
				
				
	/**元素宽度*/	
	public void setPPE_Width(String PPE_Width){
		this.PPE_Width = PPE_Width;
	}
	
			
				
	/**元素序号*/	
	public int getPPE_Index() {
		return PPE_Index;
	}
				
				
	/**元素序号*/	
	public void setPPE_Index(int PPE_Index){
		this.PPE_Index = PPE_Index;
	}
	
			
				
	/**图片资源*/	
	public String getPPE_Image() {
		return PPE_Image;
	}
				
				
	/**图片资源*/	
	public void setPPE_Image(String PPE_Image){
		this.PPE_Image = PPE_Image;
	}
	
			
				
	/**图片边框*/	
	public String getPPE_ImageBorder() {
		return PPE_ImageBorder;
	}
				
				
	/**图片边框*/	
	public void setPPE_ImageBorder(String PPE_ImageBorder){
		this.PPE_ImageBorder = PPE_ImageBorder;
	}
	
			
				
	/**图片边框颜色*/	
	public String getPPE_ImageBorderColor() {
		return PPE_ImageBorderColor;
	}
				
				
	/**图片边框颜色*/	
	public void setPPE_ImageBorderColor(String PPE_ImageBorderColor){
		this.PPE_ImageBorderColor = PPE_ImageBorderColor;
	}
	
			
				
	/**连接目标*/	
	public String getPPE_Href() {
		return PPE_Href;
	}
				
				
	/**连接目标*/	
	public void setPPE_Href(String PPE_Href){
		this.PPE_Href = PPE_Href;
	}
	
			
				
	/**字体大小*/	
	public int getPPE_FontSize() {
		return PPE_FontSize;
	}
				
				
	/**字体大小*/	
	public void setPPE_FontSize(int PPE_FontSize){
		this.PPE_FontSize = PPE_FontSize;
	}
	
			
				
	/**字体格式*/	
	public String getPPE_FontFamily() {
		return PPE_FontFamily;
	}
				
				
	/**字体格式*/	
	public void setPPE_FontFamily(String PPE_FontFamily){
		this.PPE_FontFamily = PPE_FontFamily;
	}
	
			
				
	/**被编辑的文字 超过字数会截取*/	
	public String getPPE_FontText() {
		return PPE_FontText;
	}
				
				
	/**被编辑的文字 超过字数会截取*/	
	public void setPPE_FontText(String PPE_FontText){
		this.PPE_FontText = PPE_FontText;
	}
	
			
				
	/**文字位置 左对齐 center居中 right右对齐*/	
	public String getPPE_TextAlign() {
		return PPE_TextAlign;
	}
				
				
	/**文字位置 左对齐 center居中 right右对齐*/	
	public void setPPE_TextAlign(String PPE_TextAlign){
		this.PPE_TextAlign = PPE_TextAlign;
	}
	
			
				
	/**文字颜色*/	
	public String getPPE_FontColor() {
		return PPE_FontColor;
	}
				
				
	/**文字颜色*/	
	public void setPPE_FontColor(String PPE_FontColor){
		this.PPE_FontColor = PPE_FontColor;
	}
	
			
				
	/**文字背景色*/	
	public String getPPE_FontBackColor() {
		return PPE_FontBackColor;
	}
				
				
	/**文字背景色*/	
	public void setPPE_FontBackColor(String PPE_FontBackColor){
		this.PPE_FontBackColor = PPE_FontBackColor;
	}
	
			
				
	/**不可用 1直接出现，2淡入出现，3左右滑入，4上下滑入*/	
	public int getPPE_InWay() {
		return PPE_InWay;
	}
				
				
	/**不可用 1直接出现，2淡入出现，3左右滑入，4上下滑入*/	
	public void setPPE_InWay(int PPE_InWay){
		this.PPE_InWay = PPE_InWay;
	}
	
			
				
	/**类别2 这是淡入的方向 0不限 1左上，2上，3右上，4左，5右，6左下，7下，8右下*/	
	public int getPPE_InDirection() {
		return PPE_InDirection;
	}
				
				
	/**类别2 这是淡入的方向 0不限 1左上，2上，3右上，4左，5右，6左下，7下，8右下*/	
	public void setPPE_InDirection(int PPE_InDirection){
		this.PPE_InDirection = PPE_InDirection;
	}
	
			
				
	/**元素距离最近 包含四方位xy<4,20> 都是百分比,必须选几个*/	
	public String getPPE_Margin() {
		return PPE_Margin;
	}
				
				
	/**元素距离最近 包含四方位xy<4,20> 都是百分比,必须选几个*/	
	public void setPPE_Margin(String PPE_Margin){
		this.PPE_Margin = PPE_Margin;
	}
	
			
				
	/**中心坐标 用分号分割位置id 存在百分比部分*/	
	public String getPPE_PointCenter() {
		return PPE_PointCenter;
	}
				
				
	/**中心坐标 用分号分割位置id 存在百分比部分*/	
	public void setPPE_PointCenter(String PPE_PointCenter){
		this.PPE_PointCenter = PPE_PointCenter;
	}
	
			
				
	/**左上坐标,百分比*/	
	public String getPPE_PointLeftUp() {
		return PPE_PointLeftUp;
	}
				
				
	/**左上坐标,百分比*/	
	public void setPPE_PointLeftUp(String PPE_PointLeftUp){
		this.PPE_PointLeftUp = PPE_PointLeftUp;
	}
	
			
				
	/**右上坐标,百分比*/	
	public String getPPE_PointRightUp() {
		return PPE_PointRightUp;
	}
				
				
	/**右上坐标,百分比*/	
	public void setPPE_PointRightUp(String PPE_PointRightUp){
		this.PPE_PointRightUp = PPE_PointRightUp;
	}
	
			
				
	/**左下坐标,百分比*/	
	public String getPPE_PointLeftDown() {
		return PPE_PointLeftDown;
	}
				
				
	/**左下坐标,百分比*/	
	public void setPPE_PointLeftDown(String PPE_PointLeftDown){
		this.PPE_PointLeftDown = PPE_PointLeftDown;
	}
	
			
				
	/**右下坐标,百分比*/	
	public String getPPE_PointRightDown() {
		return PPE_PointRightDown;
	}
				
				
	/**右下坐标,百分比*/	
	public void setPPE_PointRightDown(String PPE_PointRightDown){
		this.PPE_PointRightDown = PPE_PointRightDown;
	}
	
			
				
	/**系统会自动更新LastUpdateTime字段*/	
	public Date getLastUpdateTime() {
		return LastUpdateTime;
	}
				
				
	/**系统会自动更新LastUpdateTime字段*/	
	public void setLastUpdateTime(Date LastUpdateTime){
		this.LastUpdateTime = LastUpdateTime;
	}
	
			
				
	/**系统设置时间*/	
	public Date getSetTime() {
		return SetTime;
	}
				
				
	/**系统设置时间*/	
	public void setSetTime(Date SetTime){
		this.SetTime = SetTime;
	}
	
			
				
	/**备注*/	
	public String getReamrk() {
		return Reamrk;
	}
				
				
	/**备注*/	
	public void setReamrk(String Reamrk){
		this.Reamrk = Reamrk;
	}
	
			
				
	/**该项在前端被删除后，该项仍在；空格用于占位，post时要一致*/	
	public boolean getIsDelete() {
		return IsDelete;
	}
				
				
	/**该项在前端被删除后，该项仍在；空格用于占位，post时要一致*/	
	public void setIsDelete(boolean IsDelete){
		this.IsDelete = IsDelete;
	}
	
		
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	/**编号主键*/	
	public int getPPE_ID() {
		return PPE_ID;
	}
				
				
	/**编号主键*/	
	public void setPPE_ID(int PPE_ID){
		this.PPE_ID = PPE_ID;
	}
	
			
}
