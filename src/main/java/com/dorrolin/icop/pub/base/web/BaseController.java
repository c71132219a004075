/*
 * Abstract base for controllers of a bill entity E and its view object V, covering saving and
 * deleting favourites and the workflow actions submit, call back, approve and un-approve. Each
 * workflow method posts JSON to a path under the configured BPM.BaseUrl and reads success and msg
 * from the reply. Only on success does it load the bill through the subclass's getService(), set a
 * new bill state, bpm id or review time, save it and return the VO. Those methods catch exceptions
 * from their try block and report them in a JsonBackData. Their casts need E to be a
 * SuperBillMainEntity and V a SuperBillMainVO.
 */
package com.dorrolin.icop.pub.base.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telbera.common.utils.HttpUtil;
import com.dorrolin.icop.exception.BusinessException;
import com.dorrolin.icop.pub.base.entity.BaseIdEntity;
import com.dorrolin.icop.pub.base.entity.SuperBillMainEntity;
import com.dorrolin.icop.pub.base.service.IBaseService;
import com.dorrolin.icop.pub.base.vo.SuperBillMainVO;
import com.dorrolin.icop.pub.base.vo.SuperVO;
import com.dorrolin.icop.pub.business.ISysBizService;
import com.dorrolin.icop.pub.myfav.service.IPubMyFavService;
import com.dorrolin.icop.pub.myfav.vo.PubMyFavVO;
import com.dorrolin.icop.pub.utils.AppContext;
import com.dorrolin.icop.pub.utils.HttpRequestUtils;
import com.dorrolin.icop.pub.utils.JsonBackData;
import com.dorrolin.icop.report.ExcelMetadata;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public abstract class BaseController<E extends BaseIdEntity, V extends SuperVO>  {

	private final Logger logger = LoggerFactory.getLogger(BaseController.class);
	
	/**
	 * Each workflow URL is this value with a path such as bpm/doSubmit appended directly, so it
	 * must end with a slash.
	 */
	@Value("${BPM.BaseUrl}")
    private String bpmBaseUrl;
	
	/**
	 * Used to look up the submitting user, to set a bill state by id, and to run after-approval
	 * processing when no process is bound.
	 */
	@Autowired
	ISysBizService approvalService;
	
	@Autowired
	IUserService userService;

	@Autowired
	protected IPubMyFavService iPubMyFavService;

	/**
	 * Supplies the service every workflow method uses to load and save the bill, so it must not
	 * return null.
	 */
	protected abstract IBaseService<E, V> getService();

	/**
	 * 功能描述 : 获取当前登录用户
	 * @return
	 */
	public String getCurrUserId() {
		return AppContext.getUserId();
	}

	/**
	 * 功能描述 : 保存我的收藏
	 * @param dealRecent
	 * @param vo
	 * @return
	 */
	protected JsonBackData saveMyFavBase(String dealRecent, V vo, String billTypeId) {
		// Only the flag value "1" records a favourite; any other value, including null, returns
		// null without touching the service.
		if(dealRecent !=null && dealRecent.equals("1")){
			List<PubMyFavVO> list = new ArrayList<PubMyFavVO>();
			PubMyFavVO favVO = new PubMyFavVO();
			favVO.setBillId(vo.getId());
			favVO.setFavType(1);
			favVO.setBillTypeId(billTypeId);
			list.add(favVO);
			// Delegates so the user id and bill type are stamped in one place.
			return saveMyFavBase(list, billTypeId);
		}
		return null;
	}

	/**
	 * 功能描述 : 保存我的收藏
	 * @param vos
	 * @return
	 */
	protected JsonBackData saveMyFavBase(List<PubMyFavVO> vos, String billTypeId) {
		JsonBackData back = new JsonBackData();
		// Bill type and user id supplied by the caller are overwritten on every element, in the
		// caller's own list; an empty list still reaches batchSaveFav.
		for(int i=0;i<vos.size();i++){
			vos.get(i).setBillTypeId(billTypeId);
			vos.get(i).setUserId(getCurrUserId());
		}
		try{
			iPubMyFavService.batchSaveFav(vos);
			back.setSuccess(true);
			back.setBackMsg("我的收藏保存成功！");
		}catch(BusinessException e){
			back.setSuccess(false);
			back.setBackMsg("我的收藏保存失败，"+e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("我的收藏保存失败！");
		}
		return back;
	}

	protected JsonBackData deleteMyFavBase(List<PubMyFavVO> vos, String billTypeId) {
		JsonBackData back = new JsonBackData();
		// Same stamping as the save path, so deletes match on the current user and the given bill
		// type.
		for(int i=0;i<vos.size();i++){
			vos.get(i).setBillTypeId(billTypeId);
			vos.get(i).setUserId(getCurrUserId());
		}
		try{
			iPubMyFavService.batchDeleteFav(vos);
			back.setSuccess(true);
			back.setBackMsg("我的收藏删除成功！");
		}
		catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("我的收藏删除失败，"+e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("我的收藏删除失败！");
		}
		return back;
	}
	
	
	/**
	 * 公用提交方法
	 * @param sjson
	 * @param clazzE
	 * @param clazzV
	 * @param request
	 * @return
	 */
	protected JsonBackData doSubmit(String sjson, Class<E> clazzE, Class<V> clazzV, HttpServletRequest request) {
		JsonBackData back = new JsonBackData();
		try{
			
			String url = bpmBaseUrl + "bpm/doSubmit";
			JSONObject jsonData = JSON.parseObject(sjson);
			// Start time for the debug log of how long the workflow call took.
			long time = System.currentTimeMillis();
			JSONObject rjson =  HttpRequestUtils.httpPost(url, jsonData,request);
			
			logger.debug("本次提交审批共用时："+((System.currentTimeMillis() - time))+"ms");
			
			boolean success = false;
			
			// An absent success key counts as failure.
			if(rjson.getBoolean("success")==null ) {
				success=false;
			}else {
				success = rjson.getBoolean("success");
			}
			String msg = rjson.get("msg")==null?null:rjson.get("msg").toString();
			
			// Only submit replaces a blank message with a fixed text; the other workflow methods
			// pass a null msg through.
			if(StringUtils.isBlank(msg)){
				msg = "审批流服务返回信息为空!";
			}
			back.setSuccess(success);
			back.setBackMsg(msg);
			
			V vo = null;
			if(!success){
				//未绑定审批流程
				if(Boolean.TRUE.equals(rjson.getBoolean("noBind"))){
					// With isSave, the bill body from the request is turned into V, stamped with
					// reviewer and time, and saved with isBind false so afterApprovalProcessor
					// also runs. Otherwise the stored bill's state is set by id and reread.
					if(jsonData.containsKey("isSave") && jsonData.getBooleanValue("isSave")){
						vo = JSONObject.toJavaObject(jsonData.getJSONObject("bill"), clazzV);
						String userId = getCurrUserId();
						
						// A null user here throws NullPointerException, which the generic catch
						// reports as a failed submit.
						UserBaseVO user = approvalService.getUser(userId);
						
						((SuperBillMainVO) vo).setBillState(3);
						((SuperBillMainVO) vo).setReviewer(user.getUserName());
						((SuperBillMainVO) vo).setReviewerid(userId);
						((SuperBillMainVO) vo).setReviewtime(new Date());
						vo = updateAfterSubmit(vo, clazzE, clazzV, false);
						
					}else{
						
						String billtypeId = jsonData.getString("billtypeId");
						String userId = getCurrUserId();
						String state = "3";
						String billId = jsonData.getJSONObject("bill").getString("id");
						
						approvalService.updateBillState(billtypeId, billId, state, null, userId);
						
						vo = getService().findVOById(billId, clazzV);
					}
					
					// Returns its own success result and discards back.
					return JsonBackData.getInstance(true, "未绑定审批流程，提交即审批通过", vo);
				}
				// Any other failure passes the service's success flag and message through
				// unchanged.
				return back;
			}
			// A successful reply must include data, or the next line throws and the generic catch
			// reports failure; an absent bpmId stores null.
			JSONObject data = (JSONObject) rjson.get("data");
			String bpmId = data.get("bpmId")==null?null:data.get("bpmId").toString();
			JSONObject billData = (JSONObject) data.get("bill");
			// With isSave the request's bill is saved with the bpm id and state 1. Otherwise the
			// stored entity, found by the id in the reply's bill, is updated the same way.
			if(jsonData.containsKey("isSave") && jsonData.getBooleanValue("isSave")){
				vo = JSONObject.toJavaObject(jsonData.getJSONObject("bill"), clazzV);
				((SuperBillMainVO) vo).setBpmid(bpmId);
				((SuperBillMainVO) vo).setBillState(1);
				vo = updateAfterSubmit(vo, clazzE, clazzV, true);
			}else{
				
				String id = billData.get("id") == null?null:billData.get("id").toString();
				E entity = getService().findEntityById(id, clazzE);
				((SuperBillMainEntity) entity).setBpmid(bpmId);
				((SuperBillMainEntity) entity).setBillState(1);
				vo = getService().saveEntityReturnVO(entity, clazzE, clazzV);
			}
			back.setBackData(vo);
			back.setSuccess(true);
			back.setBackMsg("提交成功！");
		}
		catch(BusinessException e) {
			logger.error("", e);
			back.setSuccess(false);
			back.setBackMsg("提交失败, " + e.getMessage());
		}
		catch (Exception e) {
			logger.error("", e);
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("提交失败！"+bpmBaseUrl + "bpm/doSubmit-----sjson:"+sjson);
		}
		return back;
	}
	
	/**
	 * 公用收回方法
	 * @param sjson
	 * @param clazzE
	 * @param clazzV
	 * @param request
	 * @return
	 */
	protected JsonBackData doCallBack(String sjson, Class<E> clazzE, Class<V> clazzV, HttpServletRequest request) {
		JsonBackData back = new JsonBackData();
		try{
			String url = bpmBaseUrl + "bpm/doCallBack";
			JSONObject jsonData = JSON.parseObject(sjson);
			JSONObject rjson =  HttpRequestUtils.httpPost(url, jsonData,request);
			
			// Only a success value whose text is exactly "true" counts; any other value or an
			// absent key is failure.
			boolean success = rjson.get("success")==null?false:rjson.get("success").toString().equals("true");
			String msg = rjson.get("msg")==null?null:rjson.get("msg").toString();
			back.setSuccess(success);
			back.setBackMsg(msg);
			
			if(!success)
				return back;
			JSONObject data = (JSONObject) rjson.get("data");
			JSONObject billData = (JSONObject) data.get("bill");
			
			String id = billData.get("id") == null?null:billData.get("id").toString();
			// The bill id comes from the reply's bill, not the request. Recall clears the bpm id
			// and review time and resets the state to 0.
			E entity = getService().findEntityById(id, clazzE);
			((SuperBillMainEntity) entity).setBpmid(null);
			((SuperBillMainEntity) entity).setBillState(0);
			((SuperBillMainEntity) entity).setReviewtime(null);
			V vo = getService().saveEntityReturnVO(entity, clazzE, clazzV);
			back.setBackData(vo);
			back.setSuccess(true);
			back.setBackMsg("收回成功！");
		}
		catch(BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("收回失败, " + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("收回失败！");
		}
		return back;
	}
	
	protected JsonBackData doApprove(String sjson, Class<E> clazzE, Class<V> clazzV) {
		JsonBackData back = new JsonBackData();
		try{
			
			String url = bpmBaseUrl + "bpm/doApprove";
			
			// Unlike the other workflow calls, the raw string is posted without the
			// HttpServletRequest, and the reply is parsed again on each access.
			String rjson = HttpUtil.postJson(url, sjson);
			boolean success = JSON.parseObject(rjson).get("success")==null?false:JSON.parseObject(rjson).get("success").toString().equals("true");
			String msg = JSON.parseObject(rjson).get("msg")==null?null:JSON.parseObject(rjson).get("msg").toString();
			back.setSuccess(success);
			back.setBackMsg(msg);
			
			if(!success)
				return back;
			
			JSONObject data = (JSONObject) JSON.parseObject(rjson).get("data");
			// isEndActivity defaults to false and agree to true when absent.
			boolean isEndActivity = data.get("isEndActivity")==null?false:data.get("isEndActivity").toString().equals("true");
			boolean agree = data.get("agree")==null?true:data.get("agree").toString().equals("true");
			JSONObject billData = (JSONObject) data.get("bill");
			
			String id = billData.get("id") == null?null:billData.get("id").toString();
			E entity = getService().findEntityById(id, clazzE);
			// Agree at the last step gives state 3, agree earlier gives 2, and disagree gives 4.
			// For example, {agree:true, isEndActivity:false} gives 2.
			if(agree)
				((SuperBillMainEntity) entity).setBillState(isEndActivity?3:2);
			else
				((SuperBillMainEntity) entity).setBillState(4);
			((SuperBillMainEntity) entity).setReviewtime(new Timestamp(System.currentTimeMillis()));
			V vo = getService().saveEntityReturnVO(entity, clazzE, clazzV);
			back.setBackData(vo);
			back.setSuccess(true);
			back.setBackMsg("审批成功！");
		}
		catch(BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("审批失败，" + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("审批失败！");
		}
		return back;
	}
	
	protected JsonBackData doUnApprove(String sjson, Class<E> clazzE, Class<V> clazzV, HttpServletRequest req) {
		JsonBackData back = new JsonBackData();
		try{
			String url = bpmBaseUrl + "bpm/unapprove";
			JSONObject jsonData = JSON.parseObject(sjson);
			JSONObject rjson =  HttpRequestUtils.httpPost(url, jsonData,req);
			boolean success = rjson.get("success")==null?false:rjson.get("success").toString().equals("true");
			String msg = rjson.get("msg")==null?null:rjson.get("msg").toString();
			back.setSuccess(success);
			back.setBackMsg(msg);
			
			if(!success)
				return back;
			
			// isStartActivity is read from the top level of the reply, not from data as in
			// approve.
			boolean isStartActivity = rjson.get("isStartActivity")==null?false:rjson.get("isStartActivity").toString().equals("true");
			
			// The bill id comes from the request's billId, so the request must carry it.
			String id = jsonData.get("billId")==null?null:jsonData.get("billId").toString();
			E entity = getService().findEntityById(id, clazzE);
			// Being back at the start step gives state 1, the same state a fresh submit sets;
			// otherwise the state becomes 2.
			if(isStartActivity)
				((SuperBillMainEntity) entity).setBillState(1);
			else
				((SuperBillMainEntity) entity).setBillState(2);
			((SuperBillMainEntity) entity).setReviewtime(new Timestamp(System.currentTimeMillis()));
			V vo = getService().saveEntityReturnVO(entity, clazzE, clazzV);
			back.setBackData(vo);
			back.setSuccess(true);
			back.setBackMsg("弃审成功！");
		}
		catch(BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("弃审失败，" + e.getMessage());
		}
		catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("弃审失败！");
		}
		return back;
	}

	/**
	 * Returns null here; subclasses can override it to supply export title columns.
	 */
	public ExcelMetadata getExportExcelTitleColumns(){
		return null;
	};
	
	/**
	 * Returns null here; subclasses can override it to map properties for export.
	 */
	public List<SuperBillMainVO> transExportExcelColumns(List<SuperBillMainVO> list, List<String> properties){
		return null;
	};
	
	
	/**
	 * 提交后保存单据，未绑定流程时执行审批后处理
	 * @param v
	 * @param clse
	 * @param clsv
	 * @return
	 * @throws BusinessException
	 * @throws Exception 
	 */
	public V updateAfterSubmit(V v, Class<E> clse, Class<V> clsv, boolean isBind) throws BusinessException, Exception {
		V newv = null;
		// doSubmit catches this and reports its message in the failed result.
		if(v == null)
			throw new BusinessException("bpm提交后未返回单据信息！");
		newv = getService().save(v, clse, clsv);
		
		// Runs only for an unbound submit, with the saved bill's type, its id and state "3", so
		// saving must come first to supply them.
		if(!isBind)
			approvalService.afterApprovalProcessor(((SuperBillMainVO)newv).getBillType(), newv.getId(), "3");
		return newv;
	}

}
