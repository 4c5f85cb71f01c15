/*
 * Shows a screen of common diseases as an expandable list. Each group is a disease with its
 * symptom summary, and each child is one of that disease's sub-entries, all read from string-array
 * resources. Every constructor runs initData, initViews and setListener in that order. The layout
 * must be inflated and the arrays loaded before views are looked up and the adapter reads them.
 * The adapter reads the enclosing view's arrays directly, and clicks on a child or on the title
 * buttons are turned into broadcast intents.
 */
package cn.com.valmebex.mobapp.convenient;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity_view.TitleListener;
import cn.com.valmebex.mobapp.util.ResourceUtil;

/*
 * 常用疾病查询适合用药
 * */
public class SuitMedicineView extends RelativeLayout implements TitleListener {

    private Context mContext;

    private TitleView titleView;

    private ExpandableListView suitMedicExpandableListView;

    /**
     * disease and diseases_symptoms are indexed by the same group position, so diseases_symptom
     * must hold at least as many entries as diseases.
     */
    private String[] disease;
    private String[] diseases_symptoms;

    /**
     * One row per group: row i-1 comes from the array resource named "disease"+i. Because
     * getGroupCount uses disease.length, diseases must have no more than the 17 rows built here.
     */
    private String[][] diseaseDetails;

    public SuitMedicineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
        initViews();
        setListener();
    }

    public SuitMedicineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
        initViews();
        setListener();
    }

    public SuitMedicineView(Context context) {
        super(context);
        initData(context);
        initViews();
        setListener();
    }

    /*
     * 初始化数据
     * */
    private void initData(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets initViews find titleView and the list by id.
        inflater.inflate(R.layout.view_suit_medic, this);

        disease = mContext.getResources().getStringArray(R.array.diseases);
        diseases_symptoms = mContext.getResources().getStringArray(
                R.array.diseases_symptom);

        diseaseDetails = new String[17][];
        // Resource names are built at run time: i=1 fills slot 0 from "disease1", and i=17 fills
        // slot 16 from "disease17".
        for (int i = 1; i <= 17; i++) {
            diseaseDetails[i - 1] = getStringArrayFormResource(ResourceUtil
                    .getArrayId(mContext, "disease" + i));
        }
    }

    /*
     * 初始化view
     * */
    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.suit_medic);
        // The default next button serves as the search button; pressing it reaches next() through
        // the TitleListener set below.
        titleView.setNextDefaultButtonVisible(VISIBLE);
        titleView.setNextDefaultButtonResource(R.drawable.suitmedicine_search);
        titleView.setNextDefaultButtonText("搜索");
        titleView.setTitleListener(this);

        suitMedicExpandableListView = (ExpandableListView) findViewById(R.id.suitMedicExpandableListView);
        // Null dividers remove the lines between groups and between children.
        suitMedicExpandableListView.setDivider(null);
        suitMedicExpandableListView.setChildDivider(null);
        suitMedicExpandableListView.setAdapter(new SuitExpandAdapter(mContext));
    }

    /*
     * 设置listener
     * */
    private void setListener() {
        suitMedicExpandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // The intent names the target view "drugsView" and carries the group's
                        // disease name as "type" and the tapped child's text as "zType".
                        Intent intent = new Intent("UPDATE_VIEW");
                        intent.putExtra("WHICH_VIEW", "drugsView");
                        intent.putExtra("type", disease[groupPosition] + "");
                        intent.putExtra("zType", diseaseDetails[groupPosition][childPosition] + "");
                        mContext.sendBroadcast(intent);
                        System.out.println("开始发布信息");
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
    }

    @Override
    public void back(View v) {
        // Leaving this screen is requested only by broadcast; this view does not remove itself.
        mContext.sendBroadcast(new Intent("BACK_VIEW"));
    }

    @Override
    public void next(View v) {
        // Opens the search screen by sending the key "medicSearchView" in the same "UPDATE_VIEW"
        // intent used for child clicks.
        Intent intent = new Intent("UPDATE_VIEW");
        intent.putExtra("WHICH_VIEW", "medicSearchView");
        mContext.sendBroadcast(intent);
    }


    /**
     * Adapter whose groups are the entries of disease and whose children are the rows of
     * diseaseDetails. getGroup and getChild return positions rather than data, and the ids are
     * those same positions.
     */
    private class SuitExpandAdapter extends BaseExpandableListAdapter {
        private Context mContext;

        public SuitExpandAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getGroupCount() {
            return disease.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return diseaseDetails[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, not tied to the data, so they are reported as unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every field below is set again on each call.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.item_suitmedic_group, null);
            }
            TextView numberOneTextView = (TextView) convertView
                    .findViewById(R.id.numberOneTextView);
            TextView numberTwoTextView = (TextView) convertView
                    .findViewById(R.id.numberTwoTextView);
            TextView diseaseTextView = (TextView) convertView
                    .findViewById(R.id.diseaseTextView);
            TextView sampleTextView = (TextView) convertView
                    .findViewById(R.id.sampleTextView);
            LinearLayout groupnumberLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.groupnumberLinearLayout);
            // The group number is split over two TextViews. Positions 0–8 show "0" and position+1,
            // giving 01 to 09. From position 9 on, they show "1" and position-9, so 9 gives "10"
            // and 16 gives "17".
            if (groupPosition < 9) {
                numberOneTextView.setText("0");
                numberTwoTextView.setText("" + (groupPosition + 1));
            } else {
                numberOneTextView.setText("1");
                numberTwoTextView.setText("" + (groupPosition - 9));
            }
            diseaseTextView.setText(disease[groupPosition]);
            sampleTextView.setText(diseases_symptoms[groupPosition]);
            // The background is set in both branches because a recycled row may still carry the
            // other state's drawable.
            if (isExpanded) {
                groupnumberLinearLayout
                        .setBackgroundResource(R.drawable.suit_group_number_c);
            } else {
                groupnumberLinearLayout
                        .setBackgroundResource(R.drawable.suit_group_number);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.item_suitmedic_child, null);
            }
            TextView disorder = (TextView) convertView
                    .findViewById(R.id.disorder);
            // Concatenating with "" shows a null child entry as the text "null".
            disorder.setText("" + diseaseDetails[groupPosition][childPosition]);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /*
     * 通过资源array的id获得相关数据
     * */
    private String[] getStringArrayFormResource(int resrouceId) {
        // Resources.getStringArray throws Resources.NotFoundException if the id matches no array
        // resource.
        return mContext.getResources().getStringArray(resrouceId);
    }
}
