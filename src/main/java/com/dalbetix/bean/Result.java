/*
 * Holds one message record in public fields and is MsQeeBean's list element; time values and their
 * string forms are separate fields that nothing here keeps in step.
 */
package com.dalbetix.bean;

import java.io.Serializable;

public class Result implements Serializable {

public int id ;
public String messageType;
public long createTime ;
public String createTimeStr ;
public long updateTime;
public String creater ;
public String title ;
public String content;
public String isDelete;

public String sendTimeDate;
public String sendTimeTime;
public String sendTime ;
public String sendTimeStr;

public String informationState ;
public String informationStateStr ;
public String messageTypeStr ;
public int pid ;

public String enterpriseIds;
public String source;
public String sendBy;
public String updateOperator;

}
