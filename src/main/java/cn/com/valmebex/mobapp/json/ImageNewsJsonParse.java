package cn.com.valmebex.mobapp.json;

/**
 * Declares no members.
 */
public class ImageNewsJsonParse {
}
