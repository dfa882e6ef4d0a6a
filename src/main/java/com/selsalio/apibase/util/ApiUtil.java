package com.selsalio.apibase.util;

/**
 * API工具基类
 * 
 */
public class ApiUtil {
}
