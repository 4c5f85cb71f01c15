/*
 * Gathers app-wide helpers: null and masking formatters, toasts and keyboard handling, and
 * accessors for login state and settings kept in the "ravenala" SharedPreferences that the network
 * code also reads. Objects such as the Tangshan login info and shortcut lists are stored there as
 * Java-serialized, Base64-encoded strings through putObject and getObject.
 * dealTangshanShortCutOperation routes a tapped Tangshan shortcut. It finds the function name's
 * index in a string-array resource and, depending on login state and the user's stored insurance
 * type, starts a login page or the matching query page, with queryIntent choosing the operation
 * type by that index.
 */
package cn.com.valmebex.mobapp.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanChengzhenJuminYiliaoBaoxianActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanMedicalInsuranceActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanPersonLoginActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanQueryActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanQueryResultActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanRegulationActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanShebakaLoginActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanShebakaResultActivity;
import cn.com.valmebex.mobapp.activity.tangshan.TangshanTalentMarketActivity;
import cn.com.valmebex.mobapp.activity.tangshan.UnderConstructionActivity;
import cn.com.valmebex.mobapp.dao.T_CollectionNewsDao;
import cn.com.valmebex.mobapp.model.FunctionModuleModel;
import cn.com.valmebex.mobapp.model.tangshan.LoginInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公用工具类，用户信息等保存在 SharedPreferences "ravenala" 中
 */
public final class Util {

    /** Intent 参数：是否需要重新登录（boolean） */
    public static String isNeedLoginExtra = "isNeedLogin";
    /** 首次进入各页面的标记（isFirstEnter/setFirstEnter 的 key） */
    public static String isFirstEnterFirstPageView = "isFirstEnterFirstPageView";
    public static String isFirstEnterInvestmentView = "isFirstEnterInvestmentView";
    public static String isFirstEnterPersonalCenterView = "isFirstEnterPersonalCenterView";
    /** 选择查询城市的页面，登录成功后关闭 */
    public static Activity queryCityActivity;
    /** 唐山办事大厅页面（TangshanInvestmentActivity），登录成功后重置其 isNeedLogin */
    public static Activity tangshanInvestment;

    /**
     * SocialInsuranceUtil reads ip, port, userID and deviceID from this same file, so key names
     * must agree between the two.
     */
    private static final String PREFERENCES_NAME = "ravenala";
    private static final String KEY_QUERY_CITY = "queryCity";
    /**
     * Used as a prefix, giving one entry per user id: for user 123 the key is userIdAndType_123.
     */
    private static final String KEY_USER_ID_AND_TYPE = "userIdAndType_";
    private static final String KEY_TANGSHAN_LOGIN_INFO = "tangshanLoginInfo";
    private static final String KEY_TANGSHAN_INVESTMENT_SHORTCUT = "tangshanInvestmentShortCut";
    private static final String KEY_TANGSHAN_MEDICAL_INSURANCE_SHORTCUT = "tangshanMedicalInsuranceShortCut";

    /**
     * Not instantiable; every member is static.
     */
    private Util() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null 或 "null" 转为 ""
     */
    public static String isNull(String str) {
        // Only null and the literal text "null" are mapped; "" and blank strings are returned
        // unchanged.
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * 用于界面显示：null、"null" 或 "" 显示为 "-"
     */
    public static String isNullNOtDisplay(String str) {
        // Unlike isNull, the empty string is replaced too, here by a dash for display.
        if (str == null || "null".equals(str) || "".equals(str)) {
            return "-";
        }
        return str;
    }

    /**
     * Same behaviour as showToast: a short toast with the given text.
     */
    public static void toastWarning(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏软键盘
     */
    public static void dismissInputMethod(Context context) {
        // The context must be an Activity or the cast throws ClassCastException; nothing happens
        // when no view has focus, since there is then no window token to hide from.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dp2Px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 当前登录城市的服务器 ip */
    public static String getIp(Context context) {
        // Missing values read as "" here, whereas SocialInsuranceUtil reads the same keys with a
        // null default.
        return getPreferences(context).getString("ip", "");
    }

    /** 当前登录城市的服务器端口 */
    public static String getPort(Context context) {
        return getPreferences(context).getString("port", "");
    }

    /** 在城市列表（CitiesActivity）中选择的城市，未选择时为 "" */
    public static String getSearchCity(Context context) {
        return getPreferences(context).getString("searchCity", "");
    }

    /** 当前查询城市（"广州"、"唐山"等），未设置时为 "" */
    public static String getQueryCity(Context context) {
        return getPreferences(context).getString(KEY_QUERY_CITY, "");
    }

    public static void setQueryCity(Context context, String city) {
        // commit saves synchronously on the calling thread; every setter in this class does the
        // same.
        getPreferences(context).edit().putString(KEY_QUERY_CITY, city).commit();
    }

    /** 登录用户 id（社会保障卡号），未登录时为 "" */
    public static String getUserId(Context context) {
        return getPreferences(context).getString("userID", "");
    }

    public static void setUserId(Context context, String userId) {
        getPreferences(context).edit().putString("userID", userId).commit();
    }

    /** 登录用户的身份证号 */
    public static String getUserCardNum(Context context) {
        return getPreferences(context).getString("userIDCardNum", "");
    }

    public static void setUserCardNum(Context context, String cardNum) {
        getPreferences(context).edit().putString("userIDCardNum", cardNum).commit();
    }

    public static boolean isLogin(Context context) {
        // Login state comes only from a non-empty userID, so storing "" through setUserId makes
        // this false.
        return !TextUtils.isEmpty(getUserId(context));
    }

    /** 是否第一次进入某页面，默认 true */
    public static boolean isFirstEnter(Context context, String key) {
        // Unknown keys default to true, so a page counts as first entered until setFirstEnter
        // stores false for it.
        return getPreferences(context).getBoolean(key, true);
    }

    public static void setFirstEnter(Context context, String key, boolean isFirstEnter) {
        getPreferences(context).edit().putBoolean(key, isFirstEnter).commit();
    }

    /** 用户 id 对应的社保类型（"31" 城镇职工，"32" 城镇居民），没有时为 "" */
    public static String getUserIdAndTypeFromMap(Context context, String userId) {
        // The type is kept per user id; the shortcut routing below compares it with "31" and "32".
        return getPreferences(context).getString(KEY_USER_ID_AND_TYPE + userId, "");
    }

    public static void setUserIdAndTypeToMap(Context context, String userId, String type) {
        getPreferences(context).edit().putString(KEY_USER_ID_AND_TYPE + userId, type).commit();
    }

    /** 保存唐山当前登录用户的信息 */
    public static void setTangshanLoginInfo(Context context, LoginInfo loginInfo) {
        // putObject takes a Serializable, so LoginInfo has to implement it to be stored.
        putObject(context, KEY_TANGSHAN_LOGIN_INFO, loginInfo);
    }

    public static void setTangshanInvestmentShortCut(Context context,
            ArrayList<FunctionModuleModel> models) {
        putObject(context, KEY_TANGSHAN_INVESTMENT_SHORTCUT, models);
    }

    /** 唐山办事大厅的快捷方式，没有保存过时为 null */
    @SuppressWarnings("unchecked")
    public static ArrayList<FunctionModuleModel> getTangshanInvestmentShortCut(Context context) {
        // The cast is unchecked: getObject returns whatever was deserialized, or null if nothing
        // was stored or it could not be read.
        return (ArrayList<FunctionModuleModel>) getObject(context, KEY_TANGSHAN_INVESTMENT_SHORTCUT);
    }

    public static void setTangshanMedicalInsuranceShortCut(Context context,
            ArrayList<FunctionModuleModel> models) {
        putObject(context, KEY_TANGSHAN_MEDICAL_INSURANCE_SHORTCUT, models);
    }

    /** 唐山城镇职工医疗保险的快捷方式，没有保存过时为 null */
    @SuppressWarnings("unchecked")
    public static ArrayList<FunctionModuleModel> getTangshanMedicalInsuranceShortCut(Context context) {
        return (ArrayList<FunctionModuleModel>) getObject(context, KEY_TANGSHAN_MEDICAL_INSURANCE_SHORTCUT);
    }

    /** 对象序列化后以 Base64 字符串保存 */
    private static void putObject(Context context, String key, Serializable object) {
        try {
            // The ObjectOutputStream is closed before toByteArray so its buffered data reaches
            // bos.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // If serialization throws, nothing is written and any earlier value under the key
            // stays.
            getPreferences(context).edit()
                    .putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT))
                    .commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 读取 putObject 保存的对象，没有时为 null */
    private static Object getObject(Context context, String key) {
        // A string that is not valid Base64 or holds an unreadable serialized object falls into
        // the broad catch and yields null, the same as a missing key.
        String str = getPreferences(context).getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 首页上唐山快捷方式的点击处理：按功能名称打开对应的页面或查询，与
     * TangshanInvestmentActivity、TangshanMedicalInsuranceActivity 中的点击处理相同
     *
     * @return 已处理时为 true，其他快捷方式为 false
     */
    public static boolean dealTangshanShortCutOperation(Context context, String viewTag,
            String functionName) {
        // The tag of the tapped view picks the grid; function names are matched against that
        // grid's string-array resource, so the behaviour for each index depends on the order of
        // that array.
        if ("tangshanInvestment".equals(viewTag)) {
            int position = indexOf(context.getResources()
                    .getStringArray(R.array.tangshan_investments), functionName);
            // A name missing from the office-hall array may be a shortcut saved from the resident
            // insurance grid, which is tried next.
            if (position < 0) {
                return dealTangshanJuminShortCut(context, functionName);
            }
            Intent intent;
            // Index 0 opens the card result with the stored ID card number for a logged-in user,
            // otherwise the card login page.
            if (position == 0) {
                if (!isLogin(context)) {
                    intent = new Intent(context, TangshanShebakaLoginActivity.class);
                } else {
                    intent = new Intent(context, TangshanShebakaResultActivity.class);
                    intent.putExtra("cardNum", getUserCardNum(context));
                }
            } else if (position == 1) {
                // Indexes 1 and 3 need a login whose stored type is 31, and index 2 needs type 32;
                // a missing login or another type opens the person login page with the required
                // OperationID.
                if (!isLogin(context)
                        || !"31".equals(getUserIdAndTypeFromMap(context, getUserId(context)))) {
                    intent = new Intent(context, TangshanPersonLoginActivity.class);
                    intent.putExtra("OperationID", "31");
                    intent.putExtra("OperationType", TangshanPersonLoginActivity.chengzhenZhigongYiliaoBaoxian);
                } else {
                    intent = new Intent(context, TangshanMedicalInsuranceActivity.class);
                }
            } else if (position == 2) {
                if (!isLogin(context)
                        || !"32".equals(getUserIdAndTypeFromMap(context, getUserId(context)))) {
                    intent = new Intent(context, TangshanPersonLoginActivity.class);
                    intent.putExtra("OperationID", "32");
                } else {
                    intent = new Intent(context, TangshanChengzhenJuminYiliaoBaoxianActivity.class);
                    intent.putExtra("operation", TangshanChengzhenJuminYiliaoBaoxianActivity.chengzhenJuminYiliaoBaoxian);
                }
            } else if (position == 3) {
                if (!isLogin(context)
                        || !"31".equals(getUserIdAndTypeFromMap(context, getUserId(context)))) {
                    intent = new Intent(context, TangshanPersonLoginActivity.class);
                    intent.putExtra("OperationID", "31");
                    intent.putExtra("OperationType", TangshanPersonLoginActivity.chengzhenZhigongShengyuBaoxian);
                } else {
                    intent = new Intent(context, TangshanChengzhenJuminYiliaoBaoxianActivity.class);
                    intent.putExtra("operation", TangshanChengzhenJuminYiliaoBaoxianActivity.chengzhenZhigongShengyuBaoxian);
                }
            } else if (position == 7) {
                // Indexes 7 and 9 open pages that need no login.
                intent = new Intent(context, TangshanTalentMarketActivity.class);
            } else if (position == 9) {
                intent = new Intent(context, TangshanRegulationActivity.class);
                intent.putExtra("moduleName", "政策法规");
            } else {
                // Any index not matched above, such as 4, 5, 6 or 8, opens the under-construction
                // page and still counts as handled.
                showUnderConsturctionActivity(context);
                return true;
            }
            // Every intent built above starts here; the under-construction branch starts its own
            // activity and returns first.
            context.startActivity(intent);
            return true;
        } else if ("tangshanMedicalInsurances".equals(viewTag)) {
            int position = indexOf(context.getResources()
                    .getStringArray(R.array.tangshan_chengzhen_zhigong_yiliao_baoxians), functionName);
            if (position < 0) {
                return false;
            }
            // Every item of this grid needs a type-31 login; otherwise the person login page opens
            // for workers' medical insurance.
            if (!isLogin(context)
                    || !"31".equals(getUserIdAndTypeFromMap(context, getUserId(context)))) {
                Intent intent = new Intent(context, TangshanPersonLoginActivity.class);
                intent.putExtra("OperationID", "31");
                intent.putExtra("OperationType", TangshanPersonLoginActivity.chengzhenZhigongYiliaoBaoxian);
                context.startActivity(intent);
                return true;
            }
            // The six operation types follow the order of the grid array, so the array must hold
            // at most six entries for every index to have a type.
            context.startActivity(queryIntent(context, position, "002||",
                    "medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi",
                    "medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiaofei_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun",
                    "medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun"));
            return true;
        }
        // Any other tag is left to the caller.
        return false;
    }

    /**
     * 居民医疗、生育保险九宫格（TangshanChengzhenJuminYiliaoBaoxianActivity）保存的快捷方式：
     * 登录城镇居民险（32）时打开居民医疗保险的查询，登录城镇职工险（31）时打开生育保险的查询，否则打开居民险的登录页
     */
    private static boolean dealTangshanJuminShortCut(Context context, String functionName) {
        int position = indexOf(context.getResources()
                .getStringArray(R.array.tangshan_jumin_yiliao_baoxians), functionName);
        if (position < 0) {
            return false;
        }
        // A logged-out user gets an empty type, which matches neither branch and leads to the
        // login page with OperationID 32.
        String type = isLogin(context) ? getUserIdAndTypeFromMap(context, getUserId(context)) : "";
        Intent intent;
        // A type-31 user tapping a resident-grid shortcut gets the maternity insurance query with
        // prefix 003||, and type 32 gets the resident medical insurance query with prefix 004||;
        // each list has five operation types.
        if ("31".equals(type)) {
            intent = queryIntent(context, position, "003||",
                    "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi",
                    "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun",
                    "medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun");
        } else if ("32".equals(type)) {
            intent = queryIntent(context, position, "004||",
                    "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi",
                    "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun",
                    "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun",
                    "medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun",
                    "medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun");
        } else {
            intent = new Intent(context, TangshanPersonLoginActivity.class);
            intent.putExtra("OperationID", "32");
        }
        context.startActivity(intent);
        return true;
    }

    /** 唐山九宫格第 position 项打开的页面：第一项（基本信息）为查询结果页（paraString 前缀 + 用户ID），其余为查询页 */
    private static Intent queryIntent(Context context, int position, String paraPrefix, String... operationTypes) {
        Intent intent;
        // With prefix 002|| and user id 123, index 0 passes paraString 002||123; other indexes
        // open the query page without it.
        if (position == 0) {
            intent = new Intent(context, TangshanQueryResultActivity.class);
            intent.putExtra("paraString", paraPrefix + getUserId(context));
        } else {
            intent = new Intent(context, TangshanQueryActivity.class);
        }
        // position must lie within operationTypes; every page gets an operation type, whatever the
        // index.
        intent.putExtra("operationType", operationTypes[position]);
        return intent;
    }

    /** 功能名称在资源数组中的位置，没有时为 -1 */
    private static int indexOf(String[] names, String functionName) {
        for (int i = 0; i < names.length; i++) {
            // Only the resource entries are trimmed; functionName is compared as given, so stray
            // spaces in it prevent a match.
            if (names[i].trim().equals(functionName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 打开“系统维护”（施工中）页面
     */
    public static void showUnderConsturctionActivity(Context context) {
        context.startActivity(new Intent(context, UnderConstructionActivity.class));
    }

    /**
     * 姓名脱敏：只显示第一个字，其余用 * 代替，如 “张三丰” 显示为 “张**”
     */
    public static String formatName(String name) {
        // Each char after the first becomes one *, so a one-character name stays unmasked.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * 证件号脱敏：只显示第一位和最后一位，中间用 * 代替
     */
    public static String formatFirstAndEnd(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Strings of one or two characters have nothing between their ends and come back unmasked;
        // 12345 becomes 1***5.
        if (str.length() <= 2) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 1));
        for (int i = 1; i < str.length() - 1; i++) {
            sb.append('*');
        }
        sb.append(str.substring(str.length() - 1));
        return sb.toString();
    }

    /**
     * 格式化服务器返回的时间为 yyyy-MM-dd HH:mm:ss（“T” 换为空格，去掉秒之后的部分）
     */
    public static String formatTimeString(String time) {
        // Every T is replaced, not only the date separator; anything past the 19th character, such
        // as fractional seconds or a zone suffix, is cut, and shorter strings only have their T
        // replaced.
        String str = time.replace('T', ' ');
        if (str.length() > 19) {
            str = str.substring(0, 19);
        }
        return str;
    }

    public static void printClassName(Class<?> clazz) {
        // Writes to standard output, which on Android ends up in the system log.
        System.out.println("className:" + clazz.getName());
    }

    /**
     * 收藏资讯（我的收藏），参数顺序与 CivicNewsModel 的字段相同
     */
    public static void collentNews(Context context, String newsID, String newsTitle,
            String newsIntroduction, String newsSource, String newsTime,
            String newsUrl, String newsContent, String userIDCode) {
        // ContentValues keys name the columns of the inserted row, so they must match the table
        // behind T_CollectionNewsDao.
        ContentValues values = new ContentValues();
        values.put("newsID", newsID);
        values.put("newsTitle", newsTitle);
        values.put("newsIntroduction", newsIntroduction);
        values.put("newsSource", newsSource);
        values.put("newsTime", newsTime);
        values.put("newsUrl", newsUrl);
        values.put("newsContent", newsContent);
        values.put("userIDCode", userIDCode);
        new T_CollectionNewsDao(context).insertRecord(values);
    }
}
