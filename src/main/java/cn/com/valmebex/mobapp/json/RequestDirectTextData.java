/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.valmebex.mobapp.json;

public class RequestDirectTextData {
}
