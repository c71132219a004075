/*
 * Repository for example bill entities, declaring nothing beyond what BaseDao provides.
 */
package com.dorrolin.icop.example;

import com.dorrolin.icop.pub.base.dao.BaseDao;

public interface ExampleBillDao extends BaseDao<ExampleBillEntity> {

}
