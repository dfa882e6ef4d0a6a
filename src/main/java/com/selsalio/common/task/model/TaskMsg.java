/*
 * Plain mutable message describing one run of a scheduled job: which job it is, which bean or
 * class and which no-argument method to call, when it was scheduled, and how it ended, with the
 * error stack and the machine address on failure.
 */
package com.selsalio.common.task.model;

/**
 * 定时任务消息，以JSON在调度系统与子系统之间传递
 * 
 */
public class TaskMsg {

	private String jobGroup;//任务组
	private String jobName;//任务名
	private String jobDesc;//任务描述
	private String seqNo;//流水号
	private String bussName;//业务名称
	private String clazz;//目标对象的类名
	private String beanName;//目标对象的bean名称
	private String method;//目标方法名（无参）
	private long time;//调度时间，毫秒
	/**
	 * As an int field, isSucceed starts at 0, so a newly built message reads as failed until
	 * setIsSucceed records 1 or 2.
	 */
	private int isSucceed;//执行结果：1成功，0失败，2正在执行中
	private String errorStack;//异常堆栈
	private String errorIp;//执行任务的机器地址

	public String getJobGroup() {
		return jobGroup;
	}

	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobDesc() {
		return jobDesc;
	}

	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getBussName() {
		return bussName;
	}

	public void setBussName(String bussName) {
		this.bussName = bussName;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getIsSucceed() {
		return isSucceed;
	}

	/**
	 * There is no range check: any int is stored, so values other than 0, 1 and 2 pass through
	 * unchanged.
	 */
	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getErrorStack() {
		return errorStack;
	}

	public void setErrorStack(String errorStack) {
		this.errorStack = errorStack;
	}

	public String getErrorIp() {
		return errorIp;
	}

	public void setErrorIp(String errorIp) {
		this.errorIp = errorIp;
	}
}
