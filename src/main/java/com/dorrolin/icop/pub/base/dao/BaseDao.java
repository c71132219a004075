/*
 * Shared repository contract for entities with ids: Spring Data CRUD and paging plus Specification
 * queries; @NoRepositoryBean keeps Spring from creating a bean for it.
 */
package com.dorrolin.icop.pub.base.dao;

import com.dorrolin.icop.pub.base.entity.BaseIdEntity;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseDao<T extends BaseIdEntity> extends
		JpaRepository<T, Serializable>, JpaSpecificationExecutor<T> {

}
