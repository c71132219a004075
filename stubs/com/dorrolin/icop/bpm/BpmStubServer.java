// 替身（stand-in）：代替平台外部的代码或服务，见类注释与 README 的“替身”一节
package com.dorrolin.icop.bpm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.springframework.util.StreamUtils;

/**
 * 替身：BPM审批流服务（平台的审批流引擎不在本库中）。在本机端口 port 上以HTTP应答
 * bpm/doSubmit、bpm/doApprove、bpm/unapprove、bpm/doCallBack，请求与应答都是json。
 * 哪些单据类型有流程、各有几步审批由配置 processes（单据类型=审批步数）给出，流程实例保存在内存中。
 */
public class BpmStubServer {

	private int port;

	private final Map<String, Integer> processes = new ConcurrentHashMap<>();

	/** 流程实例，key：单据ID */
	private final Map<String, Instance> instances = new ConcurrentHashMap<>();

	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/bpm/doSubmit", exchange -> answer(exchange, this::submit));
		server.createContext("/bpm/doApprove", exchange -> answer(exchange, this::approve));
		server.createContext("/bpm/unapprove", exchange -> answer(exchange, this::unapprove));
		server.createContext("/bpm/doCallBack", exchange -> answer(exchange, this::callBack));
		server.start();
		port = server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Map<String, Integer> getProcesses() {
		return processes;
	}

	/** 提交：单据类型有流程时为单据启动流程实例 {bill, billtypeId} */
	private JSONObject submit(JSONObject request) {
		String billType = request.getString("billtypeId");
		Integer steps = billType == null ? null : processes.get(billType);
		if (steps == null) {
			return result(false, "单据类型" + billType + "未绑定审批流程").fluentPut("noBind", true);
		}
		JSONObject bill = request.getJSONObject("bill");
		if (bill == null || bill.getString("id") == null) {
			return result(false, "单据ID不能为空");
		}
		Instance instance = new Instance(steps);
		instances.put(bill.getString("id"), instance);
		return result(true, "流程已启动").fluentPut("data", new JSONObject().fluentPut("bpmId", instance.bpmId).fluentPut("bill", bill));
	}

	/** 审批 {billId, agree}：同意时前进一步，不同意时驳回 */
	private JSONObject approve(JSONObject request) {
		String billId = request.getString("billId");
		Instance instance = instances.get(billId);
		if (instance == null || instance.isEnd()) {
			return result(false, "单据没有进行中的流程");
		}
		boolean agree = !Boolean.FALSE.equals(request.getBoolean("agree"));
		if (agree) {
			instance.approved++;
		} else {
			instance.rejected = true;
		}
		JSONObject data = new JSONObject().fluentPut("isEndActivity", instance.isEnd()).fluentPut("agree", agree)
				.fluentPut("bill", new JSONObject().fluentPut("id", billId));
		return result(true, agree ? "审批通过" : "审批驳回").fluentPut("data", data);
	}

	/** 弃审 {billId}：退回一步 */
	private JSONObject unapprove(JSONObject request) {
		Instance instance = instances.get(request.getString("billId"));
		if (instance == null || (instance.approved == 0 && !instance.rejected)) {
			return result(false, "单据尚未审批，不能弃审");
		}
		if (instance.rejected) {
			instance.rejected = false;
		} else {
			instance.approved--;
		}
		return result(true, "弃审成功").fluentPut("isStartActivity", instance.approved == 0 && !instance.rejected);
	}

	/** 收回 {billId}：无人审批过的流程实例可收回 */
	private JSONObject callBack(JSONObject request) {
		String billId = request.getString("billId");
		Instance instance = instances.get(billId);
		if (instance == null || instance.approved > 0 || instance.rejected) {
			return result(false, "单据已审批或未提交，不能收回");
		}
		instances.remove(billId);
		return result(true, "收回成功").fluentPut("data", new JSONObject().fluentPut("bill", new JSONObject().fluentPut("id", billId)));
	}

	private static JSONObject result(boolean success, String msg) {
		return new JSONObject().fluentPut("success", success).fluentPut("msg", msg);
	}

	private static synchronized void answer(HttpExchange exchange, Function<JSONObject, JSONObject> handler) throws IOException {
		JSONObject request = JSON.parseObject(StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
		byte[] body = handler.apply(request == null ? new JSONObject() : request).toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** 流程实例：共 steps 步，已审批 approved 步，或已驳回 */
	private static class Instance {
		final String bpmId = UUID.randomUUID().toString();
		final int steps;
		int approved;
		boolean rejected;

		Instance(int steps) {
			this.steps = steps;
		}

		boolean isEnd() {
			return rejected || approved >= steps;
		}
	}
}
