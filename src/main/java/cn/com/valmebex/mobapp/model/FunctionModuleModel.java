/*
 * Describes one function module entry: a numeric id and flag, a name, a shortcut type, and an icon
 * given either as a Drawable or as a resource id. The shortcut state is kept twice, once as the
 * String haveShortcut and once as the boolean isShortCut. toString prints every field, which helps
 * when logging.
 */
package cn.com.valmebex.mobapp.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FunctionModuleModel implements Serializable{
	
	/**
	 * Fixed at 1, so Java does not reject a stream written by an earlier shape of this class just
	 * because fields were added.
	 */
	private static final long serialVersionUID = 1L;
	private int functionID;
	private String functionName;
	private int functionFlag;
	private String haveShortcut;
	private Drawable drawable;
	private int drawableId;
	/**
	 * Kept apart from haveShortcut, and no setter links the two, so each one must be set
	 * separately.
	 */
	private boolean isShortCut;
	private String shortType;
	
 
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public int getFunctionID() {
		return functionID;
	}
	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public int getFunctionFlag() {
		return functionFlag;
	}
	public void setFunctionFlag(int functionFlag) {
		this.functionFlag = functionFlag;
	}
	public String getHaveShortcut() {
		return haveShortcut;
	}
	public void setHaveShortcut(String haveShortcut) {
		this.haveShortcut = haveShortcut;
	}
	public int getDrawableId() {
		return drawableId;
	}
	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}
 
	/**
	 * The accessor pair is named isShortCut and setShortCut, so bean-style tools see this property
	 * as "shortCut".
	 */
	public boolean isShortCut() {
		return isShortCut;
	}
	public void setShortCut(boolean isShortCut) {
		this.isShortCut = isShortCut;
	}
	public String getShortType() {
		return shortType;
	}
	public void setShortType(String shortType) {
		this.shortType = shortType;
	}
	@Override
	public String toString() {
		// The drawable part prints the Drawable object's own toString, not a resource id, which is
		// printed separately as drawableId.
		return "FunctionModuleModel [functionID=" + functionID
				+ ", functionName=" + functionName + ", functionFlag="
				+ functionFlag + ", haveShortcut=" + haveShortcut
				+ ", drawable=" + drawable + ", drawableId=" + drawableId
				+ ", isShortCut=" + isShortCut + ", shortType=" + shortType
				+ "]";
	}
	
	
	
}
