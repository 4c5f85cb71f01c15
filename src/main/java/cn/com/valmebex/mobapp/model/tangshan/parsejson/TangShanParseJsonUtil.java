/*
 * Turns decoded JSON response text into the Tangshan model objects: PersonInfo, lists of Baoxiao,
 * Jiaofei, Jiuzhen, ShengyuQuanyiDan, HuaboJin, YibaoQuanyiDan and LoginInfo, and a card link
 * string. Every parser reads the payload under ROWDATA.ROW. The list parsers accept ROW either as
 * one object or as an array of objects, and hand each row to a private overload of the same name.
 * Those overloads copy columns by key through parseJson, which gives "" for a missing key. Parse
 * errors are printed and swallowed, so callers get null, an empty or partial list, or "" instead
 * of an exception. The class also declares string constants whose values spell out their own
 * names.
 */
package cn.com.valmebex.mobapp.model.tangshan.parsejson;

import android.util.Log;

import cn.com.valmebex.mobapp.model.tangshan.Baoxiao;
import cn.com.valmebex.mobapp.model.tangshan.HuaboJin;
import cn.com.valmebex.mobapp.model.tangshan.Jiaofei;
import cn.com.valmebex.mobapp.model.tangshan.Jiuzhen;
import cn.com.valmebex.mobapp.model.tangshan.LoginInfo;
import cn.com.valmebex.mobapp.model.tangshan.PersonInfo;
import cn.com.valmebex.mobapp.model.tangshan.ShengyuQuanyiDan;
import cn.com.valmebex.mobapp.model.tangshan.YibaoQuanyiDan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 */
public class TangShanParseJsonUtil {
	
	/**
	 * 医疗保险缴费明细查询
	 */
	public static final String medical_insurance_payment_details = "medical_insurance_payment_details";

	/**
	 * 城镇居民医疗保险个人权益信息查询
	 */
	public static final String medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun = "medical_insurance_chengzhen_jumin_yiliao_baoxian_geren_Quanyi_chaxun";

	/**
	 * 城镇居民医疗保险报销信息查询
	 */
	public static final String medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun = "medical_insurance_chengzhen_jumin_yiliao_baoxian_baoxiao_xinxi_chaxun";

	/**
	 * 城镇居民医疗保险就诊信息查询
	 */
	public static final String medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun = "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiuzhen_xinxi_chaxun";

	/**
	 * 城镇居民医疗保险缴费信息查询
	 */
	public static final String medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun = "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiaofei_xinxi_chaxun";
	
	/**
	 * 城镇居民医疗保险基本信息
	 */
	public static final String medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi = "medical_insurance_chengzhen_jumin_yiliao_baoxian_jiben_xinxi";

	/**
	 * 城镇职工基本医疗保险报销信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_yiliao_baoxiao_xinxi_chaxun";

	/**
	 * 城镇职工生育保险个人权益信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_shengyu_baoxian_geren_quanyi_xinxi_chaxun";

	/**
	 * 城镇职工基本医疗保险个人权益信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun = "medical_insurance_chengzhen_zhigong_yiliao_geren_quanyi_chaxun";

	/**
	 * 城镇职工生育保险报销信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_shengyu_baoxian_baoxiao_xinxi_chaxun";

	/**
	 * 城镇职工基本医疗保险就诊信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_yiliao_jiuzhen_xinxi_chaxun";

	/**
	 * 城镇职工基本医疗保险缴费信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_jiaofei_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_yiliao_jiaofei_xinxi_chaxun";
	
	/**
	 * 城镇职工基本医疗保险基本信息
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi = "medical_insurance_chengzhen_zhigong_yiliao_baoxian_jiben_xinxi";
	
	/**
	 * 城镇职工生育保险缴费信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiaofei_xinxi_chaxun";

	/**
	 * 城镇职工生育保险就诊信息查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun = "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiuzhen_xinxi_chaxun";

	/**
	 * 城镇职工生育保险基本信息
	 */
	public static final String medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi = "medical_insurance_chengzhen_zhigong_shengyu_baoxian_jiben_xinxi";
	
	/**
	 * 城镇职工基本医疗保险划拨金查询
	 */
	public static final String medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun = "medical_insurance_chengzhen_zhigong_yiliao_huabojin_chaxun";
	
	/**
	 * 生育保险就诊信息查询
	 */	
	public static final String medical_insurance_shengyu_baoxian_jiuzheng_xinxi = "medical_insurance_shengyu_baoxian_jiuzheng_xinxi";
	/**
	 * 生育保险个人权益查询
	 */	
	public static final String medical_insurance_shengyu_baoxian_geren_quanyi = "medical_insurance_shengyu_baoxian_geren_quanyi";
	/**
	 * 生育保险缴费信息查询
	 */	
	public static final String medical_insurance_shengyu_baoxian_jiaofei_xinxi = "medical_insurance_shengyu_baoxian_jiaofei_xinxi";

	/**
	 * PersonInfo解析
	 */
	public static PersonInfo parsePersonInfo(String decodeResult) {
		// Stays null unless ROWDATA.ROW is read as an object, so callers must handle a null
		// PersonInfo for any malformed or incomplete response.
		PersonInfo personInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(decodeResult);
			// getJSONObject throws rather than returning null when ROWDATA or ROW is absent or is
			// not an object. For example, if ROW is an array of several rows, control jumps to the
			// catch and null is returned, so only a single-row response yields a PersonInfo.
			JSONObject rowJsonObject = jsonObject.getJSONObject("ROWDATA")
					.getJSONObject("ROW");
			if (rowJsonObject != null) {
				personInfo = new PersonInfo();
				// Each field goes through parseJson, so a missing column leaves just that field as
				// "" instead of abandoning the whole object.
				personInfo.setC0(parseJson(rowJsonObject, "C0"));
				personInfo.setId(parseJson(rowJsonObject, "个人编号"));
				personInfo.setName(parseJson(rowJsonObject, "姓名"));
				personInfo.setPersonID(parseJson(rowJsonObject, "身份证号"));
				personInfo.setCategory(parseJson(rowJsonObject, "人员类别"));
				personInfo.setCompanyName(parseJson(rowJsonObject, "单位名称"));
				personInfo.setEnsureType(parseJson(rowJsonObject, "险种类型"));
				personInfo.setEnsureStatus(parseJson(rowJsonObject, "参保状态"));
				personInfo.setStartDate(parseJson(rowJsonObject, "参保日期"));
				personInfo.setEndDate(parseJson(rowJsonObject, "终止日期"));
				personInfo.setTreatmentStatus(parseJson(rowJsonObject, "待遇状态"));
				personInfo.setAccountBalance(parseJson(rowJsonObject, "账户余额"));
				personInfo.setDagnqianMenzhenTongchouJijinZhifuEdu(parseJson(
						rowJsonObject, "当前门诊统筹基金支付额度"));
			}
		} catch (JSONException e) {
			// The error is only printed, with no rethrow; the null set above is what signals the
			// failure.
			e.printStackTrace();
		}
		return personInfo;
	}

	/**
	 * 报销情况解析
	 */
	public static ArrayList<Baoxiao> parseBaoxiao(String decodeResult) {
		// The list is created before any parsing and is returned on every path, so a failure gives
		// an empty list, never null.
		ArrayList<Baoxiao> baoxiaos = new ArrayList<Baoxiao>();
		JSONObject jsonObject;
		try {
			// Unparseable text or a missing ROWDATA throws here, which skips both row shapes and
			// returns the empty list.
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			Baoxiao baoxiao;
			try {
				// First assumes ROW is a single object, the shape of a one-row response. If ROW is
				// an array, getJSONObject throws and the catch below retries it as an array.
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					baoxiao = parseBaoxiao(rowJsonObject);
					if (baoxiao != null) {
						baoxiaos.add(baoxiao);
					}
				}
			} catch (Exception e) {
				// This trace is printed on the ordinary multi-row path too, so a stack trace here
				// is expected whenever ROW is an array.
				e.printStackTrace();
				// ROW 不是单个对象时按数组解析
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				// Rows are added in array order; for example, ROW of [a, b, c] yields three
				// Baoxiao in that same order.
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element throws here, ending the loop; rows already added stay
					// in the returned list.
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					baoxiao = parseBaoxiao(jsonObject2);
					if (baoxiao != null) {
						baoxiaos.add(baoxiao);
					}
				}
			}
		} catch (JSONException e) {
			// Reached both for bad outer text and for failures inside the array fallback; the list
			// is returned as it stands.
			e.printStackTrace();
		}
		return baoxiaos;
	}

	/**
	 * 根据JsonObject 解析报销情况
	 * 
	 * @param rowJsonObject
	 *            报销Json
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static Baoxiao parseBaoxiao(JSONObject rowJsonObject)
			throws JSONException {
		// Builds one Baoxiao from a row by column name. parseJson catches its own errors, so this
		// returns a non-null object with "" for every absent column.
		Baoxiao baoxiao = new Baoxiao();
		baoxiao.setC0(parseJson(rowJsonObject, "C0"));
		baoxiao.setBaoxiaoLeibie(parseJson(rowJsonObject, "报销类别"));
		baoxiao.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		baoxiao.setRuyuanRiqi(parseJson(rowJsonObject, "入院日期"));
		baoxiao.setChuyuanRiqi(parseJson(rowJsonObject, "出院日期"));
		baoxiao.setBaoxiaoRiqi(parseJson(rowJsonObject, "报销日期"));
		baoxiao.setYiliaofeiZongjine(parseJson(rowJsonObject, "医疗费总金额"));
		baoxiao.setZhanghuZhifuJine(parseJson(rowJsonObject, "账户支付金额"));
		baoxiao.setTongchouZhifuJine(parseJson(rowJsonObject, "统筹支付金额"));
		baoxiao.setGerenZifuJine(parseJson(rowJsonObject, "个人自付金额"));
		baoxiao.setGerenZifeiJine(parseJson(rowJsonObject, "个人自费金额"));
		// Reads the same maternity fund column key that parseJiuzhen uses, so both models expose
		// it when the server sends it.
		baoxiao.setShengyuBaoxiaoJijinZhifu(parseJson(rowJsonObject, "生育保险基金支付"));
		baoxiao.setJiuzhenLeibie(parseJson(rowJsonObject, "就诊类别"));
		return baoxiao;
	}
	

	/**
	 * 缴费情况解析
	 */
	public static ArrayList<Jiaofei> parseJiaofei(String decodeResult) {
		// Same two-shape strategy as parseBaoxiao: ROW as one object first, then as an array. Any
		// failure leaves an empty or partially filled list.
		ArrayList<Jiaofei> jiaofeis = new ArrayList<Jiaofei>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			Jiaofei jiaofei;
			try {
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					jiaofei = parseJiaofei(rowJsonObject);
					if (jiaofei != null) {
						jiaofeis.add(jiaofei);
					}
				}
			} catch (Exception e) {
				// Printed even when ROW is simply an array of several payment rows.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element ends the loop through the outer catch, keeping the rows
					// collected before it.
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					jiaofei = parseJiaofei(jsonObject2);
					if (jiaofei != null) {
						jiaofeis.add(jiaofei);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jiaofeis;
	}

	/**
	 * 根据JsonObject 解析缴费情况
	 * 
	 * @param rowJsonObject
	 *            缴费Json
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static Jiaofei parseJiaofei(JSONObject rowJsonObject)
			throws JSONException {
		// The keys here must match the server's column names exactly, Chinese text included; a
		// mismatch only logs and stores "".
		Jiaofei jiaofei = new Jiaofei();
		jiaofei.setC0(parseJson(rowJsonObject, "C0"));
		jiaofei.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		jiaofei.setFeikuanSuoshuqi(parseJson(rowJsonObject, "费款所属期"));
		jiaofei.setXianzhongLeixing(parseJson(rowJsonObject, "险种类型"));
		jiaofei.setJiaofeiRiqi(parseJson(rowJsonObject, "缴费日期"));
		jiaofei.setJiaofeiLeixing(parseJson(rowJsonObject, "缴费类型"));
		jiaofei.setYuejiaofeiJishu(parseJson(rowJsonObject, "月缴费基数"));
		jiaofei.setDanweiJiaofeiJine(parseJson(rowJsonObject, "单位缴费金额"));
		jiaofei.setGerenJiaofeiJine(parseJson(rowJsonObject, "个人缴费金额"));
		jiaofei.setJiaofeiHeji(parseJson(rowJsonObject, "缴费合计"));
		// The 政府补贴金额 column fills the setZhengfuButie field.
		jiaofei.setZhengfuButie(parseJson(rowJsonObject, "政府补贴金额"));
		return jiaofei;
	}

	/**
	 * 就诊情况解析
	 */
	public static ArrayList<Jiuzhen> parseJiuzhen(String decodeResult) {
		// Holds Jiuzhen rows; it is returned even when parsing fails, so the result is never null.
		ArrayList<Jiuzhen> jiaofeis = new ArrayList<Jiuzhen>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			Jiuzhen jiaofei;
			try {
				// A one-row response arrives as a single object; several rows arrive as an array,
				// handled by the fallback below.
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					jiaofei = parseJiuzhen(rowJsonObject);
					if (jiaofei != null) {
						jiaofeis.add(jiaofei);
					}
				}
			} catch (Exception e) {
				// The array fallback below is the normal path for multi-row visit results, so this
				// trace is not by itself an error.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					jiaofei = parseJiuzhen(jsonObject2);
					if (jiaofei != null) {
						jiaofeis.add(jiaofei);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jiaofeis;
	}

	/**
	 * 根据JsonObject 解析就诊
	 * 
	 * @param rowJsonObject
	 *            就诊Json
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static Jiuzhen parseJiuzhen(JSONObject rowJsonObject)
			throws JSONException {
		// Builds one Jiuzhen per row; absent columns become "" rather than failing the row.
		Jiuzhen jiuzhen = new Jiuzhen();
		jiuzhen.setC0(parseJson(rowJsonObject, "C0"));
		jiuzhen.setJiuzhenLeibie(parseJson(rowJsonObject, "就诊类别"));
		jiuzhen.setJiuzhenYiliaoJigouXinxi(parseJson(rowJsonObject, "就诊医疗机构信息"));
		jiuzhen.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		jiuzhen.setJiuzhenRiqi(parseJson(rowJsonObject, "就诊日期"));
		jiuzhen.setRuyuanRiqi(parseJson(rowJsonObject, "入院日期"));
		jiuzhen.setRuyuanRiqi(parseJson(rowJsonObject, "入院日期"));
		jiuzhen.setChuyuanRiqi(parseJson(rowJsonObject, "出院日期"));
		jiuzhen.setZhanghuZhifuJine(parseJson(rowJsonObject, "账户支付金额"));
		jiuzhen.setTongchouZhifuJine(parseJson(rowJsonObject, "统筹支付金额"));
		jiuzhen.setYiliaofeiZongjine(parseJson(rowJsonObject, "医疗费总金额"));
		jiuzhen.setGerenZifuJine(parseJson(rowJsonObject, "个人自付金额"));
		jiuzhen.setShengyuBaoxianJijinZhifu(parseJson(rowJsonObject, "生育保险基金支付"));
		jiuzhen.setJiuzhenLeixing(parseJson(rowJsonObject, "就诊类型"));
		// 统筹支付金额 and 统筹基金支付金额 are separate keys read into separate fields; whichever the response
		// lacks is left as "".
		jiuzhen.setTongchouJijinZhifuJine(parseJson(rowJsonObject, "统筹基金支付金额"));
		return jiuzhen;
	}
	
	
	/**
	 * 生育权益单解析
	 */
	public static ArrayList<ShengyuQuanyiDan> parseShengyuQuanyiDan(String decodeResult) {
		// Same ROW-as-object-then-array parsing as the other list methods; an empty list means
		// nothing could be read.
		ArrayList<ShengyuQuanyiDan> shengyuQuanyiDans = new ArrayList<ShengyuQuanyiDan>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			ShengyuQuanyiDan jiaofei;
			try {
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					jiaofei = parseShengyuQuanyiDan(rowJsonObject);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			} catch (Exception e) {
				// Expected when the year list has several entries and ROW is an array.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each array element must be an object; otherwise the remaining years are
					// skipped and earlier ones kept.
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					jiaofei = parseShengyuQuanyiDan(jsonObject2);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shengyuQuanyiDans;
	}

	/**
	 * 根据JsonObject 解析生育权益单
	 * 
	 * @param rowJsonObject
	 *            生育权益单
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static ShengyuQuanyiDan parseShengyuQuanyiDan(
			JSONObject rowJsonObject) throws JSONException {
		// Copies five columns per row; the year column is kept as the raw string, with no numeric
		// conversion.
		ShengyuQuanyiDan shengyuQuanyidan = new ShengyuQuanyiDan();
		shengyuQuanyidan.setC0(parseJson(rowJsonObject, "C0"));
		shengyuQuanyidan.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		shengyuQuanyidan.setNiandu(parseJson(rowJsonObject, "年度"));
		shengyuQuanyidan.setJiaofeiQingkuang(parseJson(rowJsonObject, "缴费情况"));
		shengyuQuanyidan.setShengyuBaoxianDaiyuXiangshouQingkuang(parseJson(rowJsonObject, "生育保险待遇享受情况"));
		return shengyuQuanyidan;
	}
	
	/**
	 * 划拨金解析
	 */
	public static ArrayList<HuaboJin> parseHuaBoJin(String decodeResult) {
		// Returned on every path, so callers check for emptiness, not null.
		ArrayList<HuaboJin> hubojins = new ArrayList<HuaboJin>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			HuaboJin huabojin;
			try {
				// Single-object attempt; an array-shaped ROW throws here and is retried as an
				// array below.
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					huabojin = parseHuaBoJin(rowJsonObject);
					if (huabojin != null) {
						hubojins.add(huabojin);
					}
				}
			} catch (Exception e) {
				// Printed as part of the normal multi-row path for allocation records.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					huabojin = parseHuaBoJin(jsonObject2);
					if (huabojin != null) {
						hubojins.add(huabojin);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hubojins;
	}

	/**
	 * 根据JsonObject 解析划拨金
	 * 
	 * @param rowJsonObject
	 *            划拨金
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static HuaboJin parseHuaBoJin(
			JSONObject rowJsonObject) throws JSONException {
		// Builds one HuaboJin per row; the amounts stay as the raw strings from the response.
		HuaboJin huabojin = new HuaboJin();
		huabojin.setC0(parseJson(rowJsonObject, "C0"));
		huabojin.setXianzhongLeixing(parseJson(rowJsonObject, "险种类型"));
		huabojin.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		huabojin.setFeikuanSuoshuqi(parseJson(rowJsonObject, "费款所属期"));
		huabojin.setJiaofeiJishu(parseJson(rowJsonObject, "缴费基数"));
		huabojin.setHuaboRiqi(parseJson(rowJsonObject, "划拨日期"));
		huabojin.setHuaboJine(parseJson(rowJsonObject, "划拨金额"));
		huabojin.setJibenYiliaoDanweiJiaofeiHuaru(parseJson(rowJsonObject, "基本医疗单位缴费划入"));
		// The full column name 公务员参照公务员险单位缴费划入 is the key; a shortened key would not match and
		// would yield "".
		huabojin.setGongwuyuanDanweiJiaona(parseJson(rowJsonObject, "公务员参照公务员险单位缴费划入"));
		huabojin.setGerenJiaona(parseJson(rowJsonObject, "个人缴纳"));
		return huabojin;
	}
	
	/**
	 * 医保权益单解析
	 */
	public static ArrayList<YibaoQuanyiDan> parseQuanyiDan(String decodeResult) {
		// Collects YibaoQuanyiDan rows with the same object-then-array fallback; the list is empty
		// if ROWDATA cannot be read.
		ArrayList<YibaoQuanyiDan> shengyuQuanyiDans = new ArrayList<YibaoQuanyiDan>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			YibaoQuanyiDan jiaofei;
			try {
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					jiaofei = parseQuanyiDan(rowJsonObject);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			} catch (Exception e) {
				// Printed whenever ROW holds more than one statement row.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					jiaofei = parseQuanyiDan(jsonObject2);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shengyuQuanyiDans;
	}

	/**
	 * 根据JsonObject 解析医保权益单
	 * 
	 * @param rowJsonObject
	 *            医保权益单
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static YibaoQuanyiDan parseQuanyiDan(
			JSONObject rowJsonObject) throws JSONException {
		// Maps 25 columns into one YibaoQuanyiDan; every absent column becomes "" and logs its
		// key, so a sparse response gives many log lines.
		YibaoQuanyiDan quanyidan = new YibaoQuanyiDan();
		quanyidan.setC0(parseJson(rowJsonObject, "C0"));
		quanyidan.setNiandu(parseJson(rowJsonObject, "年度"));
		quanyidan.setXianzhongLeixing(parseJson(rowJsonObject, "险种类型"));
		quanyidan.setGerenBianhao(parseJson(rowJsonObject, "个人编号"));
		quanyidan.setJiaofeiJishu(parseJson(rowJsonObject, "缴费基数"));
		quanyidan.setDanweiJiaofei(parseJson(rowJsonObject, "单位缴费"));
		quanyidan.setGerenJiaofei(parseJson(rowJsonObject, "个人缴费"));
		quanyidan.setShangnianmoLeijiCunchue(parseJson(rowJsonObject, "上年末累计存储额"));
		quanyidan.setDangnianJizhang(parseJson(rowJsonObject, "当年记账"));
		quanyidan.setDangnianZhichu(parseJson(rowJsonObject, "当年支出"));
		quanyidan.setDangnianJizhangLixi(parseJson(rowJsonObject, "当年记账利息"));
		quanyidan.setBennianmoLeijiCunchue(parseJson(rowJsonObject, "本年末累计存储额"));
		// The 本年住院次数 column fills the setBenciZhuyuanCishu field.
		quanyidan.setBenciZhuyuanCishu(parseJson(rowJsonObject, "本年住院次数"));
		quanyidan.setYiliaofeiZonge(parseJson(rowJsonObject, "医疗费总额"));
		quanyidan.setGerenZhanghuZhifuJine(parseJson(rowJsonObject, "个人账户支付金额"));
		quanyidan.setTongchouJijinZhifuJine(parseJson(rowJsonObject, "统筹基金支付金额"));
		quanyidan.setGerenZifuJine(parseJson(rowJsonObject, "个人自付金额"));
		quanyidan.setGerenZifeijine(parseJson(rowJsonObject, "个人自费金额"));
		// The 财政补贴 column fills the setZhenfuButie field.
		quanyidan.setZhenfuButie(parseJson(rowJsonObject, "财政补贴"));
		quanyidan.setShangnianmoLeijie(parseJson(rowJsonObject, "上年末累计额"));
		quanyidan.setBennianmoLeijie(parseJson(rowJsonObject, "本年末累计额"));
		quanyidan.setShengyuBaoxianJijinzhifuJine(parseJson(rowJsonObject, "生育保险基金支付金额"));
		quanyidan.setShengyuJintie(parseJson(rowJsonObject, "生育津贴"));
		quanyidan.setBennianShengyuYiliaoFeiyongZonge(parseJson(rowJsonObject, "本年生育医疗费用总额"));
		quanyidan.setBennianGerenZifuJine(parseJson(rowJsonObject, "本年个人自付金额"));
		return quanyidan;
	}
	
	/**
	 * 登陆信息解析
	 */
	public static ArrayList<LoginInfo> parseLoginInfo(String decodeResult) {
		// Login results use the same list shape, so callers take element 0 when a single row is
		// expected and must allow for an empty list.
		ArrayList<LoginInfo> shengyuQuanyiDans = new ArrayList<LoginInfo>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
			JSONObject rowJsonObject;
			LoginInfo jiaofei;
			try {
				rowJsonObject = jsonObject.getJSONObject("ROW");
				if (rowJsonObject != null) {
					jiaofei = parseLoginInfo(rowJsonObject);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			} catch (Exception e) {
				// Printed when ROW arrives as an array; the fallback below then handles each
				// entry.
				e.printStackTrace();
				JSONArray jsonArray = jsonObject.getJSONArray("ROW");
				JSONObject jsonObject2;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject2 = jsonArray.getJSONObject(i);
					// 解析
					jiaofei = parseLoginInfo(jsonObject2);
					if (jiaofei != null) {
						shengyuQuanyiDans.add(jiaofei);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shengyuQuanyiDans;
	}

	/**
	 * 根据JsonObject 解析登陆信息
	 * 
	 * @param rowJsonObject
	 *            登陆信息
	 * @return 解析出的值
	 * @throws JSONException
	 */
	private static LoginInfo parseLoginInfo(
			JSONObject rowJsonObject) throws JSONException {
		// Keys are the uppercase column codes exactly as they appear in the response, read as
		// strings through parseJson.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setC0(parseJson(rowJsonObject, "C0"));
		loginInfo.setC0(parseJson(rowJsonObject, "C0"));
		loginInfo.setAAC001(parseJson(rowJsonObject, "AAC001"));
		loginInfo.setAAC002(parseJson(rowJsonObject, "AAC002"));
		loginInfo.setAAC003(parseJson(rowJsonObject, "AAC003"));
		loginInfo.setAAE200(parseJson(rowJsonObject, "AAE200"));
		loginInfo.setISVALID(parseJson(rowJsonObject, "ISVALID"));
		return loginInfo;
	}

	/**
	 * 根据key 解析合适的值
	 * 
	 * @param jsonObject
	 *            Json对象
	 * @param key
	 *            键
	 * @return 值，取不到时为空串
	 */
	public static String parseJson(JSONObject jsonObject, String key) {
		// The initial "" is what a missing key returns, so callers cannot tell an absent column
		// from an empty value.
		String s = "";
		try {
			// getString turns non-string values into text, so a numeric 12.5 comes back as "12.5";
			// a missing key throws JSONException.
			s = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			// Logs the absent key under the tag parseJson, so each missing column shows up by name
			// in logcat.
			Log.e("parseJson", "key:" + key);
		}
		return s;
	}
	/**
	 * 解析社保卡临办状态
	 * @param decodeResult
	 *            Json字符串
	 * @return 制卡链接，取不到时为空串
	 */
	public static String parseShebaokaStatus(String decodeResult) {
		// Left null if the text or ROWDATA cannot be read; the second stage tests for this instead
		// of aborting.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(decodeResult).getJSONObject("ROWDATA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String status = "";
		// This stage catches any Exception and ignores it without printing, unlike the other
		// parsers.
		try{
			if(null!=jsonObject){
				// Only a single-object ROW is accepted; an array-shaped ROW throws into the silent
				// catch and the result stays "".
				JSONObject rowJsonObject = jsonObject.getJSONObject("ROW");
				if (null != rowJsonObject) {
					// Read with getString directly, not through parseJson, so a missing
					// MAKECARDLINK produces no log line and leaves status as "".
					status = rowJsonObject.getString("MAKECARDLINK");
				}
			}			
		}catch(Exception e){}
		
		// Returns "" for unparseable text, a missing ROWDATA or ROW, an array-shaped ROW, or an
		// absent link.
		return status;
	}
}
