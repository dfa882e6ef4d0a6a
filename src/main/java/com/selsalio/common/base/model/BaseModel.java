package com.selsalio.common.base.model;

/**
 * 方法返回值实体对象基类
 * 
 */
public class BaseModel extends com.selsalio.base.model.BaseModel {

	/**
	 * Adds no fields; both constructors pass their arguments straight to the same-named parent
	 * class.
	 */
	public BaseModel() {

	}

	/**
	 * 
	 * 给对象赋值
	 * 
	 * @param result
	 *            方法返回结果
	 * @param msg
	 *            返回的备注消息
	 * 
	 */
	public BaseModel(String result, String msg) {

		super(result, msg);
	}

	/**
	 * 
	 * 给对象赋值
	 * 
	 * @param result
	 *            方法返回结果
	 * @param msg
	 *            返回的备注消息对象
	 * 
	 */
	public BaseModel(String result, Object msg) {

		super(result, msg);
	}

}
