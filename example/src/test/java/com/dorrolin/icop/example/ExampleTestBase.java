/*
 * Shared base for the example tests. It loads the full example application with MockMvc, gives the
 * BPM server a free local port before the context starts, and signs the configured user in again
 * after every test. Helpers save a bill with a given code and amount, read a bill back by id, and
 * post JSON to a controller, returning the parsed response body.
 */
package com.dorrolin.icop.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 示例应用的Spring上下文，BPM替身在本机的一个空闲端口上
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public abstract class ExampleTestBase {

	static {
		// Port 0 asks the system for any free port; only its number is kept once the socket
		// closes. A static block sets the property on class load, before Spring binds bpm.stub.*.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("bpm.stub.port", String.valueOf(socket.getLocalPort()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected ExampleBillService service;

	@Autowired
	private CommandLineRunner signIn;

	/** 恢复示例应用登录的用户 */
	@After
	public void signInAgain() throws Exception {
		signIn.run();
	}

	protected ExampleBillVO saveBill(String code, String amount) throws Exception {
		ExampleBillVO vo = new ExampleBillVO();
		vo.setCode(code);
		vo.setName("单据" + code);
		vo.setAmount(new BigDecimal(amount));
		vo.setBillType(ExampleBillEntity.BILL_TYPE);
		return service.save(vo, ExampleBillEntity.class, ExampleBillVO.class);
	}

	protected ExampleBillVO find(String id) throws Exception {
		return service.findVOById(id, ExampleBillVO.class);
	}

	protected JSONObject post(String url, Object body) throws Exception {
		// A String body is sent as it is, so callers can post raw JSON; any other object is
		// serialized with fastjson first.
		String json = body instanceof String ? (String) body : JSON.toJSONString(body);
		return JSON.parseObject(mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(json))
				.andReturn().getResponse().getContentAsString());
	}
}
