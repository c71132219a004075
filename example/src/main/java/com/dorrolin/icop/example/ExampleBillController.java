/*
 * Exposes the example bill over REST. Saving, reading, querying and deleting go to
 * ExampleBillService, while favourites and the submit, call-back, approve and unapprove steps go
 * to inherited BaseController helpers, always given this bill's entity class, VO class and bill
 * type. Each handler wraps its result in JsonBackData, and the exception handler turns any thrown
 * exception into a JsonBackData with success false and the exception message, so clients read
 * failures from the body. The query handler doubles as an Excel export, with columns taken from
 * getExportExcelTitleColumns.
 */
package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.service.IBaseService;
import com.dorrolin.icop.pub.base.web.BaseController;
import com.dorrolin.icop.pub.myfav.vo.PubMyFavVO;
import com.dorrolin.icop.pub.utils.JsonBackData;
import com.dorrolin.icop.report.ExcelMetadata;
import com.dorrolin.icop.servlet.ExportExcel;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.WebUtils;

/**
 * 示例单据：增删改查、我的收藏、审批流、导出
 */
@RestController
@RequestMapping("/example/bill")
public class ExampleBillController extends BaseController<ExampleBillEntity, ExampleBillVO> {

	@Autowired
	private ExampleBillService service;

	@Override
	protected IBaseService<ExampleBillEntity, ExampleBillVO> getService() {
		return service;
	}

	/** 保存，dealRecent 为 "1" 时同时收藏 */
	@PostMapping("/save")
	public JsonBackData save(@RequestBody ExampleBillVO vo, @RequestParam(required = false) String dealRecent) throws Exception {
		// The bill type is forced before saving, so a stored bill always carries the type that the
		// favourite and approval calls below pass along.
		vo.setBillType(ExampleBillEntity.BILL_TYPE);
		ExampleBillVO saved = service.save(vo, ExampleBillEntity.class, ExampleBillVO.class);
		// Runs after the save so the favourite can refer to the saved bill; MyFavTest expects
		// dealRecent=1 to leave exactly one favourite row for the new bill id.
		saveMyFavBase(dealRecent, saved, ExampleBillEntity.BILL_TYPE);
		return JsonBackData.getInstance(true, "保存成功！", saved);
	}

	@GetMapping("/get")
	public JsonBackData get(@RequestParam String id) throws Exception {
		return JsonBackData.getInstance(true, "查询成功！", service.findVOById(id, ExampleBillVO.class));
	}

	/** 分页查询，查询条件为 search_ 开头的请求参数，如 search_LIKE_name；isExport=true 时导出excel */
	@ExportExcel
	@GetMapping("/query")
	public JsonBackData query(HttpServletRequest request, Pageable pageable) throws Exception {
		// Only parameters starting with search_ become conditions, with the prefix stripped, so
		// search_LIKE_name=abc reaches the service as the key LIKE_name with value abc; paging and
		// sorting come from Pageable.
		return JsonBackData.getInstance(true, "查询成功！", service.queryPage(WebUtils.getParametersStartingWith(request, "search_"),
				pageable, ExampleBillVO.class, ExampleBillEntity.class));
	}

	@PostMapping("/delete")
	public JsonBackData delete(@RequestParam String id) throws Exception {
		service.delete(id);
		return JsonBackData.getInstance(true, "删除成功！", null);
	}

	@PostMapping("/myfav/save")
	public JsonBackData saveMyFav(@RequestBody List<PubMyFavVO> vos) {
		return saveMyFavBase(vos, ExampleBillEntity.BILL_TYPE);
	}

	@PostMapping("/myfav/delete")
	public JsonBackData deleteMyFav(@RequestBody List<PubMyFavVO> vos) {
		return deleteMyFavBase(vos, ExampleBillEntity.BILL_TYPE);
	}

	/** 提交 {billtypeId, bill, isSave} */
	@PostMapping("/submit")
	public JsonBackData submit(@RequestBody String sjson, HttpServletRequest request) {
		return doSubmit(sjson, ExampleBillEntity.class, ExampleBillVO.class, request);
	}

	/** 收回 {billId} */
	@PostMapping("/callback")
	public JsonBackData callBack(@RequestBody String sjson, HttpServletRequest request) {
		return doCallBack(sjson, ExampleBillEntity.class, ExampleBillVO.class, request);
	}

	/** 审批 {billId, agree} */
	@PostMapping("/approve")
	public JsonBackData approve(@RequestBody String sjson) {
		return doApprove(sjson, ExampleBillEntity.class, ExampleBillVO.class);
	}

	/** 弃审 {billId} */
	@PostMapping("/unapprove")
	public JsonBackData unapprove(@RequestBody String sjson, HttpServletRequest request) {
		return doUnApprove(sjson, ExampleBillEntity.class, ExampleBillVO.class, request);
	}

	@Override
	public ExcelMetadata getExportExcelTitleColumns() {
		// Labels and properties pair up by position, so column 0 is headed by the code label and
		// filled from code, and column 3 comes from billState; ExportExcelTest reads the sheet in
		// this order.
		ExcelMetadata metadata = new ExcelMetadata();
		metadata.setSheetName("example_bill");
		metadata.setLabels(Arrays.asList("编码", "名称", "金额", "单据状态"));
		metadata.setProperties(Arrays.asList("code", "name", "amount", "billState"));
		return metadata;
	}

	@ExceptionHandler(Exception.class)
	public JsonBackData handleException(Exception e) {
		return JsonBackData.getInstance(false, e.getMessage(), null);
	}
}
