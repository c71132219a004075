/*
 * Runs native SQL update statements through the injected JPA EntityManager, each call in a
 * transaction.
 */
package com.dorrolin.icop.pub.base.dao;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * @describe 通过JPA EntityManager执行SQL
 */
@Repository
public class BaseQueryDao {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * @describe 执行更新SQL
	 * @param sql
	 * @return 更新的行数
	 */
	@Transactional
	public int executeUpdateSQL(String sql) {
		// Returns the affected row count; the SQL string runs exactly as given, with no parameters
		// bound.
		return entityManager.createNativeQuery(sql).executeUpdate();
	}
}
