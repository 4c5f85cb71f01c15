/*
 * Reuses HosptialAdapter unchanged for the area and grade grids, passing the option strings
 * straight through.
 */
package cn.com.valmebex.mobapp.adapter;

import android.content.Context;

/**
 * 定点医院/药店区域、等级表格的适配器（与HosptialAdapter相同）
 */
public class GridViewAdapterWithoutImageHospitalArea extends HosptialAdapter {

    public GridViewAdapterWithoutImageHospitalArea(Context context, String[] items) {
        super(context, items);
    }
}
