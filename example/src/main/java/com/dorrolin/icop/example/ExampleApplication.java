/*
 * Boots a Spring application that scans components, maps entities and builds JPA repositories
 * under one shared package root, so the base classes and this module's bill types load together.
 * It also defines two beans. The first is the BPM server bean, whose start and stop follow the
 * context and whose properties are bound from bpm.stub.*. The second is a startup runner that
 * looks up the configured user and signs that user into UserContext with the configured tenant.
 */
package com.dorrolin.icop.example;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.bpm.BpmStubServer;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * 示例应用：一个业务模块在 pub 基础类上的部分
 */
@SpringBootApplication(scanBasePackages = "com.dorrolin.icop")
@EntityScan("com.dorrolin.icop")
@EnableJpaRepositories("com.dorrolin.icop")
public class ExampleApplication {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	/** 本机上的BPM审批流服务替身，端口与流程见 bpm.stub.* 配置 */
	@Bean(initMethod = "start", destroyMethod = "stop")
	@ConfigurationProperties(prefix = "bpm.stub")
	public BpmStubServer bpmStubServer() {
		return new BpmStubServer();
	}

	/** 以配置的用户登录平台上下文替身 */
	@Bean
	public CommandLineRunner signIn(IUserService userService, @Value("${signin.user-id}") String userId,
			@Value("${signin.tenant-id}") String tenantId) {
		return args -> {
			UserBaseVO user = userService.findUserById(userId);
			// userCode is filled with the user id and logints with the current epoch milliseconds
			// as a string; the four trailing arguments are passed as null.
			UserContext.signIn(new JSONObject().fluentPut("userId", user.getUserId()).fluentPut("userName", user.getUserName())
					.fluentPut("userCode", user.getUserId()).fluentPut("tenantId", tenantId)
					.fluentPut("logints", String.valueOf(System.currentTimeMillis())), null, null, null, null);
		};
	}
}
