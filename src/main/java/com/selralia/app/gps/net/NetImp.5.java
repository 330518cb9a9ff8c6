package com.selralia.app.gps.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.selralia.app.gps.model.CarMonthListDataEntity;
import com.selralia.app.gps.model.ChatNewFreideEntity;
import com.selralia.app.gps.model.ChatSearFriend;
import com.selralia.app.gps.model.FindPwdBean;
import com.selralia.app.gps.utils.Constants;
import com.selralia.app.gps.utils.ExceptionUtil;
import com.selralia.app.gps.utils.GsonUtil;
import com.selralia.app.gps.utils.HttpUtils;
import com.selralia.app.gps.utils.LogUtil;
import com.selralia.app.gps.utils.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetImp {
	/**
	 * 删除车统台账
	 * @param params params[0] 台账id
	 * @param handler
	 */
	public void eleteAppCarAccount(final String[] params,final Handler handler)
	{
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("id", params[0]));
					
					String url="http://203.0.113.10:801/api/"+"deleteAppCarAccountById.action";
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						String su = result.getString("status");
						su=su.replace("null", "");
						if(su.equals("0"))
						{
							handler.obtainMessage(1001016,su).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 获取验证码
	 * @param params params[0] 手机号
	 * @param handler
	 */

	public void SendMsg(final String[] params,final Handler handler)
	{
		
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					
					String url="http://203.0.113.10:801/api/"+"sendAuthcode.action";
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						int status =result.getInt("status");
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							handler.obtainMessage(1001010,su).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 找回密码或注册
	 * @param params 手机号、密码、验证码
	 * @param handler
	 * paramsnumber=0查找密码
	 * ，1注册
	 */

	public void findPassword(final String[] params,final Handler handler,final int paramsnumber)
	{
		
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				String url="http://203.0.113.10:801/api/";
				switch(paramsnumber)
				{
					case 0:
						url="http://203.0.113.10:801/api/"+"findPassword.action";
						break;
					case 1:
						url="http://203.0.113.10:801/api/"+"registApp.action";
						break;
				}
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("password", params[1]));
					pairs.add(new BasicNameValuePair("code", params[2]));
					if(pairs.size()>=5)
					{
						if(!TextUtils.isEmpty(params[3]))
						{
							pairs.add(new BasicNameValuePair("deptid", params[3]));
						}
						if(!TextUtils.isEmpty(params[4]))
						{
							pairs.add(new BasicNameValuePair("username", params[4]));
						}
					}
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					LogUtil.d("obj:"+obj.toString());
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
					return null;
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						FindPwdBean bean=GsonUtil.fromJson(result.toString(), FindPwdBean.class);
						int status =result.getInt("status");
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							switch(paramsnumber)
							{
								case 0:
									handler.obtainMessage(1001011,bean).sendToTarget();
									break;
								case 1:
									handler.obtainMessage(1001012,su).sendToTarget();
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 司机登陆重置密码
	 * @param params 手机号、密码、验证码
	 * @param handler
	 * paramsnumber=0回传FindPwdBean
	 * ，1回传su
	 */

	public void driverLoginPasswordReset(final String[] params,final Handler handler,final int paramsnumber)
	{
		
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			
			protected JSONObject doInBackground(String... params) {
				String url="http://203.0.113.10:801/api/";
				switch(paramsnumber)
				{
					case 0:
					case 1:
						url="http://203.0.113.10:801/api/"+"driverLoginPasswordReset.action";
						break;
				}
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("phone", params[0]));
					pairs.add(new BasicNameValuePair("password", params[1]));
					pairs.add(new BasicNameValuePair("code", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						FindPwdBean bean=GsonUtil.fromJson(result.toString(), FindPwdBean.class);
						int status =result.getInt("status");
						String su = result.getString("su");
						su=su.replace("null", "");
						if(status==0)
						{
							switch(paramsnumber)
							{
								case 0:
									handler.obtainMessage(1001013,bean).sendToTarget();
									break;
								case 1:
									handler.obtainMessage(1001014,su).sendToTarget();
									break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
		};
		task.execute(params);
	}
	/**
	 * 获取一周统计数据
	 * @param params userid、deptid、day
	 * @param handler
	 */
	public void getSevenDataALlNub(final String[] params,final Handler handler,final int paramsnumber)
	{
	
	AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
	{
	private JSONObject obj;
	
	protected JSONObject doInBackground(String... params) {
	String url="http://203.0.113.10:801/api/"+"0";
	try {
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
		pairs.add(new BasicNameValuePair("userid", params[0]));
		pairs.add(new BasicNameValuePair("deptid", params[1]));
		pairs.add(new BasicNameValuePair("day", params[2]));
		String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
		obj=new JSONObject(str);
	} catch (Exception e) {
		e.printStackTrace();
		ExceptionUtil.sendConnectedTimeout2(handler, e);
	}
	return obj;
	}

	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if(result!=null)
		{
			try {
				int status =result.getInt("status");
				if(status==0)
				{
					String a=result.getString("data1count");
					a=a.replace("null", "");
					String b=result.getString("data2count");
					b=b.replace("null", "");
					String c=result.getString("data3count");
					c=c.replace("null", "");
					String d=result.getString("data4count");
					d=d.replace("null", "");
					String[] str={a,b,c,d};
					handler.obtainMessage(1,str).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionUtil.sendJsonParseError2(handler, e);
			}
		}
	}
	};
	task.execute(params);
	}
	
	/**
	 * 获取一月数据
	 * @param params carid、stime、etime
	 * @param handler
	 * @param number 类型0里程1平均速度2报警3运行时间
	 */

	public void getMonthDataAllData(final String[] params,final Handler handler,final int number)
	{
		
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>()
		{
			private JSONObject obj;
			String sevenDataActionSwitch="";
			protected JSONObject doInBackground(String... params) {
				switch(number)
				{
					case 0:
						sevenDataActionSwitch="getMileList.action";
						break;
					case 1:
						sevenDataActionSwitch="getAvgSpeedList.action";
						break;
					case 2:
						sevenDataActionSwitch="getAlarmNumList.action";
						break;
					case 3:
						sevenDataActionSwitch="getRuntimeList.action";
						break;
				}
				
				String url="http://203.0.113.10:801/api/"+sevenDataActionSwitch;
				try {
					List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "MONTH_AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("carid", params[0]));
					pairs.add(new BasicNameValuePair("stime", params[1]));
					pairs.add(new BasicNameValuePair("etime", params[2]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
				} catch (Exception e) {
					e.printStackTrace();
					if(handler!=null){
					ExceptionUtil.sendConnectedTimeout(handler, e);
				}
				}
				return obj;
			}

			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						int status =result.getInt("status");
						if(status==0)
						{
						List<CarMonthListDataEntity> listTemp=new ArrayList<CarMonthListDataEntity>();
						JSONArray array=result.getJSONArray("data");
						if(array.length()>0)
						{
							for(int i=0;i<array.length();i++)
							{
								
								JSONObject temp=array.getJSONObject(i);
								CarMonthListDataEntity tempEntity=new CarMonthListDataEntity();
								tempEntity.setCreatetime(temp.getString("createtime").replace("null", ""));
								switch(number)
								{
									case 0:
										tempEntity.setMonthMile(temp.getString("mile").replace("null", "0.0"));
										break;
									case 1:
										tempEntity.setAvgspeed(temp.getString("avgspeed").replace("null", "0.0"));
										break;
									case 2:
										tempEntity.setAlarmnumber(temp.getInt("alarmnumber"));
										break;
									case 3:
										tempEntity.setRuntime(temp.getString("runtime").replace("null", "0.0"));
										break;
								}
								listTemp.add(tempEntity);
							}
							if(handler!=null)
							{
							handler.obtainMessage(1009011, listTemp).sendToTarget();
							}
						}else{
							if(handler!=null)
							{
							handler.obtainMessage(1002, "").sendToTarget();
							}
						}
					}else{
						if(handler!=null)
						{
						handler.obtainMessage(1002, "").sendToTarget();
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
						if(handler!=null)
						{
						ExceptionUtil.sendJsonParseError(handler, e);
					}
					}
				}
			}
		};
		task.execute(params);
	}
	
	
	/**
	 * 通讯录更新
	 * 
	 */
	public int updateContacts(String names,String phones,String emails,String titles,String companys){
		int number=-1;
		try {
			String  result="";
			List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		    pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER")); 
		    pairs.add(new BasicNameValuePair("userid", Constants.Userid)); 
		    pairs.add(new BasicNameValuePair("name", names)); 
		    pairs.add(new BasicNameValuePair("phone", phones)); 
		    pairs.add(new BasicNameValuePair("tel", emails)); 
		    pairs.add(new BasicNameValuePair("groups", titles)); 
		    pairs.add(new BasicNameValuePair("company", companys)); 
		    String url="http://203.0.113.10:801/api/"+"sysContacts.action";
			result = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
			JSONObject obj=new JSONObject(result);
			int status =obj.getInt("status");
			if(status==0)
			{
				number=obj.optInt("num");
			}
			} catch (Exception e) {
				e.printStackTrace();
				number=-1;
		}
		return number;
	}
	/**
	 * 获取所有来自好友列表
	 * 
	 */
	public void getUserInviteList(final String[] params,final Handler handler) {
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>(){
			private JSONObject obj;
			protected JSONObject doInBackground(String... params) {
				String url="http://203.0.113.10:801/api/"+"getAppUserInviteList.action";
					try {
			 	    List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					} catch (Exception e) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
				return obj;
				}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						String su="";
						int status =result.getInt("status");
						if(status==0)
						{
							JSONArray data=result.getJSONArray("data");
							if(data!=null&&data.length()>0)
							{
								List<ChatNewFreideEntity> listTemp =new ArrayList<ChatNewFreideEntity>();
								for(int i=0;i<data.length();i++)
								{
									JSONObject item=data.getJSONObject(i);
									ChatNewFreideEntity entity=new ChatNewFreideEntity();
									try{
									entity.setInvitetime(item.getString("invitetime").replace("null", ""));
									entity.setUserid(item.getString("userid").replace("null", ""));
									entity.setVid(item.getString("vid").replace("null", ""));
									entity.setUserid(item.getString("userid").replace("null", ""));
									entity.setRemark(item.getString("remark").replace("null", ""));
									entity.setGender(item.getString("gender").replace("null", ""));
									entity.setId(item.getString("id").replace("null", ""));
									entity.setLoginname(item.getString("loginname").replace("null", ""));
									entity.setName(item.getString("name").replace("null", ""));
									entity.setNickname(item.getString("nickname").replace("null", ""));
									entity.setPicpath(item.getString("picpath").replace("null", ""));
									listTemp.add(entity); 
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								 handler.obtainMessage(100943, listTemp).sendToTarget();
							}else{
								su = result.getString("message");
								ResponseUtil.sendErrorMessage(handler, su);
							}
						}else
						{
							su = result.getString("message");
							ResponseUtil.sendErrorMessage(handler, su);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		};
		task.execute(params);
	}
	   
	/**
	 * 获取群列表
	 * 
	 */
	public void getCreateGroupList(final String[] params,final Handler handler) {
		AsyncTask<String, Void, JSONObject> task=new AsyncTask<String, Void, JSONObject>(){
			private JSONObject obj;
			protected JSONObject doInBackground(String... params) {
				String url="http://203.0.113.10:801/api/"+"getCreateGroupList.action";
					try {
			 	    List<NameValuePair> pairs=new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("ak", "AK_PLACEHOLDER"));
					pairs.add(new BasicNameValuePair("userid", params[0]));
					String str = StringParser.parse(HttpUtils.getStream(HttpUtils.getEntity(url, pairs, 2)));
					obj=new JSONObject(str);
					} catch (Exception e) {
						ExceptionUtil.sendConnectedTimeout(handler, e);
					}
				return obj;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				if(result!=null)
				{
					try {
						String su="";
						int status =result.getInt("status");
						if(status==0)
						{
							JSONArray data=result.getJSONArray("data");
							if(data!=null&&data.length()>0)
							{
								List<ChatSearFriend> listTemp =new ArrayList<ChatSearFriend>();
								for(int i=0;i<data.length();i++)
								{
									JSONObject item=data.getJSONObject(i);
									ChatSearFriend entity=new ChatSearFriend();
									try{
									entity.setGroupid(item.getString("id").replace("null", ""));
									entity.setGroupuserid(item.getString("userid").replace("null", ""));
									entity.setGroupname(item.getString("groupname").replace("null", ""));
									entity.setAddr(item.getString("addr").replace("null", ""));
									entity.setLng(item.getString("lng").replace("null", ""));
									entity.setLat(item.getString("lat").replace("null", ""));
									entity.setDescribe(item.getString("describe").replace("null", ""));
									entity.setTag(item.getString("tag").replace("null", ""));
									entity.setGrouplogo(item.getString("grouplogo").replace("null", ""));
									entity.setGroupcreatetime(item.getString("createtime").replace("null", ""));
									listTemp.add(entity); 
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								 handler.obtainMessage(100951, listTemp).sendToTarget();
							}else{
								su = result.getString("message");
								ResponseUtil.sendErrorMessageChatGroup(handler, su,10241);
							}
						}else
						{
							su = result.getString("message");
							ResponseUtil.sendErrorMessageChatGroup(handler, su,10241);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ExceptionUtil.sendJsonParseError(handler, e);
					}
				}
			}
			
		};
		task.execute(params);
	}
}
