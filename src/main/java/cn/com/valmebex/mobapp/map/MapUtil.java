/*
 * Holds shared map defaults (key, fallback city, fallback start coordinates read by LineActivity)
 * and formats distances for display.
 */
package cn.com.valmebex.mobapp.map;

import java.math.BigDecimal;

public class MapUtil {
	
	public static String baiduMapKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * 默认城市：广州
	 */
	public static String CITY = "广州市";
	/**
	 * 默认经纬度（E6）
	 */
	public static int LONGITUDE = 113331013;
	public static int LATITUDE = 23112066;

	/**
	 * 把获得的路程转换：小于1000米时返回米数，否则返回千米数
	 * @param iDistance 路程（米）
	 * @return 转换后的路程字符串
	 */
	public static String parseMeterToKilometer(int iDistance) {
		String kilometer = "";
		if (iDistance < 1000) {
			kilometer = iDistance + "";
		} else {
			//把路程转换成千米单位
			float temp1 = (float)(iDistance/1000.0);
			/**
			 * 保留1位小数，并且四舍五入
			 */
			double temp2 = new BigDecimal(temp1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();     
			kilometer = temp2 + "";
		}
		return kilometer;
	}


}
