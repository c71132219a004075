package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.service.impl.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 示例单据服务
 */
@Service
public class ExampleBillService extends BaseServiceImpl<ExampleBillEntity, ExampleBillVO> {

}
