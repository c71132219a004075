package com.dorrolin.icop.pub.base.service;

import com.dorrolin.icop.pub.base.entity.BaseIdEntity;
import com.dorrolin.icop.pub.base.vo.BpmStateVO;
import com.dorrolin.icop.pub.base.vo.SuperVO;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @describe Service基类
 */
public interface IBaseService<E extends BaseIdEntity ,V extends SuperVO> {
	
	/**
	 * @describe 保存VO
	 * @param vo
	 * @return
	 * @throws Exception 
	 */
	public V save(V vo, Class<E> clazzE, Class<V> clazzV) throws Exception;
	
	/**
	 * @describe 保存entity，返回vo
	 * @param entity
	 * @return
	 * @throws Exception 
	 */
	public V saveEntityReturnVO(E entity, Class<E> clazzE, Class<V> clazzV) throws Exception;
	
	/**
	 * @describe 保存entity，返回entity
	 * @param entity
	 * @return
	 * @throws Exception 
	 */
	public E saveEntity(E entity, Class<E> clazzE, Class<V> clazzV) throws Exception;

	/**
	 * 批量的保存VO
	 * @param vos
	 * @throws Exception
	 */
	public void saveBatch(List<V> vos, Class<E> clazzE, Class<V> clazzV) throws Exception;
	
	/**
	 * @describe 删除VO
	 * @param vo
	 */
	public void delete(V vo) throws Exception;
	
	/**
	 * @describe 根据Id删除VO
	 * @param id
	 * @throws Exception
	 */
	public void delete(String id) throws Exception;
	
	/**
	 * @describe 批量删除
	 */
	public void deleteBatch(String[] ids) throws Exception;
	
	/**
	 * @describe 批量删除
	 */
	public void deleteBatch(List<V> vos) throws Exception;
	
	/**
	 * @describe 根据条件查询vo集合
	 * @param searchParams
	 */
	public List<V> findByCondition(Map<String, Object> searchParams, Class<V> clazzV, Class<E> clazzE) throws Exception;
	
	/**
	 * @describe 根据主键查询VO
	 * @param id
	 */
	public V findVOById(String id, Class<V> cls) throws Exception;
	
	/**
	 * @describe 根据主键查询entity
	 * @param id
	 */
	public E findEntityById(String id, Class<E> cls) throws Exception;
	
	/**
	 * 分页查询
	 * @param searchParams 查询条件
	 * @param pageable 分页参数
	 * @return
	 * @throws Exception 
	 */
	public Page<V> queryPage(Map<String, Object> searchParams, Pageable pageable, Class<V> clazzV, Class<E> clazzE) throws Exception;

	/**
	 * 返回所有符合条件（dr=0）的 数据vo
	 * 
	 * @param cls
	 * @return 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	public List<V> findAll(Class<V> cls) throws IllegalAccessException, InvocationTargetException, InstantiationException;
	
	/**
	 * @describe 更新流程状态
	 * @param vo
	 */
	public void updateApprovalState(BpmStateVO vo, Class<E> cls);
}
