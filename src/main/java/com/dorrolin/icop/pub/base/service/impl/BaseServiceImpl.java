/*
 * Generic CRUD service that maps view objects V to JPA entities E by copying bean properties and
 * persists them through the injected BaseDao. Saves run beforeSave (VO to entity), then saveEntity
 * (timestamps, then persist), then afterSave (entity back to VO). Deletes wrap the physical delete
 * between the empty beforeDelete and afterDelete hooks, so subclasses change behaviour by
 * overriding these hooks. Id lookups and findAll match only rows whose dr column is 0. It also
 * builds SQL text: a bulk delete of sub-rows marked DELETE, run through BaseQueryDao, and WHERE
 * fragments built from a JSON advanced-search parameter.
 */
package com.dorrolin.icop.pub.base.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telbera.common.exception.BusinessException;
import com.dorrolin.icop.pub.base.dao.BaseDao;
import com.dorrolin.icop.pub.base.dao.BaseQueryDao;
import com.dorrolin.icop.pub.base.entity.BaseIdEntity;
import com.dorrolin.icop.pub.base.entity.SuperBillMainEntity;
import com.dorrolin.icop.pub.base.entity.SuperBillSubEntity;
import com.dorrolin.icop.pub.base.service.IBaseService;
import com.dorrolin.icop.pub.base.vo.BpmStateVO;
import com.dorrolin.icop.pub.base.vo.SuperBillSubVO;
import com.dorrolin.icop.pub.base.vo.SuperVO;
import com.dorrolin.icop.pub.utils.AdvanceSearchUtil;
import com.dorrolin.icop.pub.utils.SimpleBeanUtils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.transaction.annotation.Transactional;
import org.springside.modules.persistence.DynamicSpecifications;
import org.springside.modules.persistence.SearchFilter;

/**
 * @describe Service基类
 */
public class BaseServiceImpl<E extends BaseIdEntity, V extends SuperVO> implements IBaseService<E, V> {

	private final Logger logger = LoggerFactory.getLogger(BaseServiceImpl.class);
	

	// 单据状态
	/** 读取 */
	public static final int READ = 0;
	/** 新增 */
	public static final int ADD = 1;
	/** 修改 */
	public static final int UPDATE = 2;
	/** 删除 */
	public static final int DELETE = 3;
	
	/**
	 * Used only by deleteSubVOs, to run its hand-built delete statement.
	 */
	@Autowired
	protected BaseQueryDao queryDao;
	
	/**
	 * Repository for E that every query, save and delete in this class goes through; setBaseDao
	 * can swap it.
	 */
	@Autowired
	private BaseDao<E> baseDao;

	
	public BaseDao<E> getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDao<E> baseDao) {
		this.baseDao = baseDao;
	}
		

	/**
	 * @describe 保存前执行方法
	 * @return
	 * @throws Exception 
	 * @throws BusinessException 
	 */
	protected E beforeSave(V vo, Class<E> clazzE, Class<V> clazzV) throws BusinessException, Exception {
		/* 默认把vo转成entity */
		return handleSingleV2E(vo, clazzE);
	}	
	
	/**
	 * @describe 保存VO
	 * @param vo
	 * @return
	 * @throws Exception 
	 */
	@Override
	@Transactional
	public V save(V vo, Class<E> clazzE, Class<V> clazzV) throws BusinessException, Exception {
		// Order matters: beforeSave turns the VO into an entity, saveEntity stamps times and
		// persists it, and afterSave converts the saved result back into a VO, so the caller sees
		// values the save assigned.
		E entity = beforeSave(vo, clazzE, clazzV);
		entity = saveEntity(entity, clazzE, clazzV);
		return afterSave(entity, clazzE, clazzV);
	}
	
	/**
	 * @describe 保存entity，返回vo
	 * @param entity
	 * @return
	 * @throws Exception 
	 */
	@Override
	@Transactional
	public V saveEntityReturnVO(E entity, Class<E> clazzE, Class<V> clazzV)  throws BusinessException, Exception {
		// Skips beforeSave, so the entity passed in is persisted as given apart from the
		// timestamps.
		entity = saveEntity(entity, clazzE, clazzV);
		return afterSave(entity, clazzE, clazzV);
	}
	
	@Override
	@Transactional
	public E saveEntity(E entity, Class<E> clazzE, Class<V> clazzV) throws BusinessException, Exception {
		// A null id marks a new row: SuperBillMainEntity rows get both createtime and modifytime,
		// and other entity types get no timestamps at all.
		if(entity.getId() == null && entity instanceof SuperBillMainEntity){
			((SuperBillMainEntity) entity).setCreatetime(new Timestamp(System.currentTimeMillis()));  //创建时间
			((SuperBillMainEntity) entity).setModifytime(new Timestamp(System.currentTimeMillis()));
		}
		// An existing bill main row keeps its createtime and only refreshes modifytime.
		if(entity.getId() != null && entity instanceof SuperBillMainEntity){
			((SuperBillMainEntity) entity).setModifytime(new Timestamp(System.currentTimeMillis()));
		}
		// The returned instance is the one to use afterwards, since save may hand back a
		// different, managed object than the argument.
		return baseDao.save(entity);
	}

	@Override
	@Transactional
	public void saveBatch(List<V> vos, Class<E> clazzE, Class<V> clazzV)
			throws BusinessException, Exception {
		// Each item goes through the full save hook chain. The calls are self-invocations, so they
		// run in the transaction opened for saveBatch rather than in one of their own.
		for (int i = 0; i < vos.size(); i++) {
			save(vos.get(i), clazzE, clazzV);
		}
	}
	
	/**
	 * @describe 保存后执行方法
	 * @return
	 * @throws Exception 
	 * @throws BusinessException 
	 */
	protected V afterSave(E entity, Class<E> clazzE, Class<V> clazzV)  throws BusinessException, Exception {
		// Default conversion copies properties into a new V and leaves out parent; a null entity
		// yields null.
		return handleSingleE2V(entity, clazzV);
	}
	
	/**
	 * @describe 删除前执行方法
	 */
	protected void beforeDelete() {

	}
	
	/**
	 * @describe 删除entity
	 * @param vo
	 */
	@Override
	@Transactional
	public void delete(V vo) throws Exception {
		// Only the VO's id is used; the rest of its state is ignored.
		delete(vo.getId());
	}
	
	/**
	 * 根据Id删除
	 */
	@Override
	@Transactional
	public void delete(String id) throws Exception {
		// Both hooks are empty here and take no arguments, so an override cannot see which row is
		// being removed.
		beforeDelete();
		// 根据id查询entity
		E entity = findEntityById(id);
		// The lookup is filtered on dr = 0, so a row already flagged as deleted is not matched.
		// The delete removes the row physically rather than setting dr.
		baseDao.delete(entity);
		afterDelete();
	}

	/**
	 * 批量删除VOs
	 */
	@Override
	@Transactional
	public void deleteBatch(List<V> vos) throws Exception {
		// Deletes one by one through delete(V), so each item reaches delete(String) and its hooks.
		for (int i = 0; i < vos.size(); i++) {
			delete(vos.get(i));
		}
	}

	/**
	 * 批量删除IDs
	 */
	@Override
	@Transactional
	public void deleteBatch(String[] ids) throws Exception {
		// Each id goes through delete(String), so the hooks run once per id; an empty array does
		// nothing.
		for (int i = 0; i < ids.length; i++) {
			delete(ids[i]);
		}
	}

	/**
	 * @describe 删除后执行方法
	 */
	protected void afterDelete() {

	}
	
	
	/**
	 * 根据条件查询vo
	 */
	@Override
	public List<V> findByCondition(Map<String, Object> searchParams, Class<V> clazzV, Class<E> clazzE) throws Exception {
		// Unlike findAll and the id lookups, no dr = 0 filter is added here, so soft-deleted rows
		// match unless searchParams filter on dr themselves.
		Specification<E> spec = buildSpecification(searchParams,clazzE);
		return handleMultiE2V(baseDao.findAll(spec), clazzV);
	}
	
	
	/**
	 * 分页查询
	 * @param searchParams 查询条件map
	 * @param pageable Pageable
	 * @return
	 */
	@Override
	public Page<V> queryPage(Map<String, Object> searchParams, Pageable pageable, Class<V> clazzV, Class<E> clazzE) throws Exception {
		// Uses the same filters as findByCondition, with paging and sorting taken from pageable.
		Specification<E> spec = buildSpecification(searchParams, clazzE);
		Page<E> page = baseDao.findAll(spec, pageable);
		return handleMultiPage(page, clazzV);
	}

	
	private Specification<E> buildSpecification(Map<String, Object> searchParams, Class<E> clazzE) {
		// SearchFilter.parse turns the parameter map into filters, and DynamicSpecifications
		// combines them into one Specification over clazzE.
		Map<String, SearchFilter> filters = SearchFilter.parse(searchParams);
		return DynamicSpecifications.bySearchFilter(
				filters.values(), clazzE);
	}

	/**
	 * <pre>
	 * 处理分页返回数据的 Entity vo集合
	 * </pre>
	 * 
	 * @param page
	 * @param cls
	 * @return
	 * @throws Exception 
	 */
	protected Page<V> handleMultiPage(Page<E> page, Class<V> cls) throws Exception {
		List<V> l = new ArrayList<>();
		// A null page yields an empty single page rather than null.
		if(page == null){
			return new PageImpl<>(l);
		}
		// PageRequest rejects a size below one, hence the size 0 branch below. Example: page
		// number 2, size 20, total 45 keeps those values, so the result still reports 3 pages
		// while holding only this page's VOs.
		for (E entity : page.getContent()) {
			// cls needs an accessible no-argument constructor. Unlike handleSingleE2V, parent is
			// copied too.
			V vo = cls.newInstance();
			BeanUtils.copyProperties(entity, vo);
			l.add(vo);
		}
		// 保留页码、每页条数和总条数；不分页查询（每页条数为0）时为整页
		return page.getSize() == 0 ? new PageImpl<>(l)
				: new PageImpl<>(l, new PageRequest(page.getNumber(), page.getSize(), page.getSort()), page.getTotalElements());
	}

	/**
	 * <pre>
	 * 处理返回的多条数据集合：vo转entity
	 * </pre>
	 * 
	 * @param vos
	 * @param cls
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	protected List<E> handleMultiV2E(Iterable<V> vos, Class<E> cls)
			throws IllegalAccessException, InvocationTargetException,
			InstantiationException {
		List<E> l = new ArrayList<>();
		// Null input gives an empty list. Each VO is copied into a fresh instance of cls by
		// matching property names.
		if(vos == null){
			return l;
		}
		for (V vo : vos) {
			E entity = cls.newInstance();
			BeanUtils.copyProperties(vo, entity);
			l.add(entity);
		}
		return l;
	}
	
	/**
	 * @describe 将查询出来的entity转换为vo
	 * @param entities 查询出来的entity
	 * @param cls
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	protected List<V> handleMultiE2V(Iterable<E> entities, Class<V> cls)
			throws IllegalAccessException, InvocationTargetException,
			InstantiationException {
		List<V> l = new ArrayList<>();
		// The same conversion as handleMultiV2E in the other direction; findByCondition and
		// findAll rely on it, and a null input gives an empty list.
		if(entities == null){
			return l;
		}
		for (E entity : entities) {
			V vo = cls.newInstance();
			BeanUtils.copyProperties(entity, vo);
			l.add(vo);
		}
		return l;
	}

	/**
	 * <pre>
	 * 处理返回的一条数据：entity转vo
	 * </pre>
	 * 
	 * @param e
	 * @param cls
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	protected V handleSingleE2V(E e, Class<V> cls)
			throws IllegalAccessException, InvocationTargetException,
			InstantiationException {
		if(e == null){
			return null;
		}
		V vo = cls.newInstance();
		// Properties named parent are skipped, unlike the list conversions, which copy every
		// matching property.
		BeanUtils.copyProperties(e, vo,new String[]{null,"parent"});
		return vo;
	}

	/**
	 * <pre>
	 * 处理返回的一条数据：vo转entity
	 * </pre>
	 * 
	 * @param vo
	 * @param cls
	 * @return
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	protected E handleSingleV2E(V vo, Class<E> cls)
			throws IllegalAccessException, InvocationTargetException,
			InstantiationException {
		// A null VO yields null; otherwise all matching properties are copied into a new E.
		if(vo == null){
			return null;
		}
		E entity = cls.newInstance();
		BeanUtils.copyProperties(vo, entity);
		return entity;
	}

	/* 
	 * @describe 根据主键查询VO
	 */
	@Override
	public V findVOById(String id, Class<V> cls) throws Exception {
		// Matches on dr = 0 as well as id, so a soft-deleted row counts as missing and raises the
		// BusinessException below instead of returning null.
		E entity = baseDao.findOne(new Specification<E>() {
			@Override
			public Predicate toPredicate(Root<E> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("dr").as(Integer.class), 0),
						cb.equal(root.get("id").as(String.class), id));
			}
		});
		if(entity == null){
			throw new BusinessException("查询失败，数据已被删除，或丢失！");
		}
		V vo = cls.newInstance();
		// Copies through SimpleBeanUtils, skipping parent, into the VO created just above.
		handleSingleE2V(entity, vo);
		return vo;
	}

	/**
	 * <pre>
	 * 处理返回的一条数据：entity转vo，始终返回null
	 * </pre>
	 * 
	 * @param entity
	 * @return
	 * @deprecated 
	 * 使用 {@link #handleSingleE2V(BaseIdEntity, SuperVO)}
	 */
	@Deprecated
	protected V handleSingleE2V(E entity) {
		return null;
	}
	
	/**
	 * <pre>
	 * 处理返回的一条数据：entity转vo
	 * </pre>
	 * @param entity
	 * @param vo
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	protected V handleSingleE2V(E entity, V vo) throws Exception {
		 // Fills and returns the caller's VO rather than a new one.
		 SimpleBeanUtils.copyProperties(entity, vo, new String[]{"parent"});
		return vo;
	}

	/* 
	 * @describe 根据主键查询entity
	 */
	@SuppressWarnings("rawtypes")
	protected E findEntityById(String id) throws Exception {
		// Used by delete(String). Returns null when no row with dr = 0 has this id, unlike
		// findVOById, which throws.
		return baseDao.findOne(new Specification<E>() {
			@Override
			public Predicate toPredicate(Root<E> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("dr").as(Integer.class), 0),
						cb.equal(root.get("id").as(String.class), id));
			}
		});
	}
	
	/**
	 * <pre>
	 * 根据主键查询entity
	 * </pre>
	 * @param id
	 * @return
	 * @throws Exception 
	 */
	@Override
	public E findEntityById(String id, Class<E> cls) throws Exception {
		// Same dr = 0 and id query as the one-argument overload; cls takes no part in the query.
		return baseDao.findOne(new Specification<E>() {
			@Override
			public Predicate toPredicate(Root<E> root,
					CriteriaQuery<?> query, CriteriaBuilder cb) {
				return cb.and(cb.equal(root.get("dr").as(Integer.class), 0),
						cb.equal(root.get("id").as(String.class), id));
			}
		});
	}
	
	/**
	 * 返回所有符合条件（dr=0）的 数据vo
	 * 
	 * @param cls
	 * @return 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 */
	@Override
	public List<V> findAll(Class<V> cls) throws IllegalAccessException,
			InvocationTargetException, InstantiationException {
		// Only the dr = 0 condition applies. No sorting is requested, so rows come back in
		// whatever order the database returns.
		Iterable<E> entities = baseDao.findAll(new Specification<E>() {

			@Override
			public Predicate toPredicate(Root<E> root, CriteriaQuery<?> query,
					CriteriaBuilder cb) {
				return cb.equal(root.get("dr").as(Integer.class), 0);
			}
		});
		return handleMultiE2V(entities, cls);
	}
	
	/**
	 * 处理null值
	 * @param s
	 * @return
	 */
	protected static String trimString(String s) {
		// Example: null becomes an empty string, and "  ab " becomes "ab".
		return s == null ? "" : s.trim();
	}
	
	/**
	 * 更新审批状态，更新审批流状态、审批人、审批时间
	 */
	@Override
	@Transactional
	public void updateApprovalState(BpmStateVO vo, Class<E> cls) {
		// All three checks run before any lookup, and each failure surfaces as a
		// NullPointerException with its own message.
		if (vo == null) {
			throw new NullPointerException("BpmStateVO不能为空");
		}
		if (StringUtils.isBlank(vo.getBillId())) {
			throw new NullPointerException("单据ID不能为空");
		}
		if (vo.getBillState() == null) {
			throw new NullPointerException("单据状态不能为空");
		}
		// Looked up by primary key without the dr filter, so dr is checked separately on the next
		// line.
		E e = baseDao.findOne(vo.getBillId());
		if (e != null && e.getDr() == 0) {
			// The cast requires E to be a bill main entity. Only the state and the three reviewer
			// fields change; everything else is saved as loaded.
			SuperBillMainEntity supEty = (SuperBillMainEntity) e;
			supEty.setBillState(vo.getBillState());
			supEty.setReviewer(vo.getReviewer());
			supEty.setReviewerid(vo.getReviewerid()); 
			supEty.setReviewtime(vo.getReviewtime()); 
			baseDao.save(e);

		} else {
			// Reached both for a missing row and for one whose dr is not 0.
			throw new RuntimeException("未找到当前单据，或当前单据已被删除");
		}
	}
	
	/**
	 * 删除SuperBillSubEntitys 中状态为删除的实体
	 * @param vos
	 * @param clazz
	 * @return 未删除的VO
	 * @throws Exception 
	 */
	public List<? extends SuperBillSubVO> deleteSubVOs(List<? extends SuperBillSubVO> vos, Class<? extends SuperBillSubEntity> clazz) throws Exception{
		// An empty list comes back as the same list object, not a copy.
		if(vos.size()<=0){return vos;}
		List<SuperBillSubVO> returnVO = new ArrayList<SuperBillSubVO>();
		// The table name comes from clazz's @Table annotation, so clazz must carry one with a
		// name.
		Table table = clazz.getAnnotation(Table.class);
		String tableName = table.name();
		String ids = "";
		for(int i=0;i<vos.size();i++){
			SuperBillSubVO superBillSubVO = vos.get(i);
			// Rows whose vostate is DELETE are gathered for removal; every other vostate is kept
			// and returned.
			if (superBillSubVO.getVostate() == DELETE) {
				// 单引号转义，避免拼接sql时被注入
				String id = String.valueOf(superBillSubVO.getId()).replace("'", "''");
				if(ids.equals("")){
					ids += "'" + id + "'";
				}else{
					ids += ",'" + id + "'";
				}
			}else{
				returnVO.add(superBillSubVO);
			}
		}
		// One statement removes all marked rows; when none were marked, nothing is sent to the
		// database.
		if(!ids.equals("")){
			String deleteSql = "delete from " + tableName +" where id in ("+ids+ ")";
			queryDao.executeUpdateSQL(deleteSql);
		}
		return returnVO;
	}

	/**
	 * 根据高级查询条件获取sql
	 * 
	 * @param paras
	 *            "advancedValue" 保存高级查询控件的各种值，其key为字段名
	 * @return
	 */
	public String getSqlByAdvancedvalue(Map<String, Object> paras) {
		// An empty prefix puts column names into the SQL unqualified.
		return getSqlByAdvancedvalue(paras, "");

	}

	/**
	 * 根据高级查询条件获取sql
	 * 
	 * @param paras
	 *            "advancedValue" 保存高级查询控件的各种值，其key为字段名
	 * @return
	 */
	public String getSqlByAdvancedvalue(Map<String, Object> paras,
			String fieldBefore) {
		Map<String, String> sqlAdvanced = new HashMap<String, String>();
		// A missing or empty advancedValue yields an empty string, so callers must handle a blank
		// condition.
		String stradvancedValue = paras.get("advancedValue") == null ? "" : paras.get("advancedValue").toString();
		if (StringUtils.isEmpty(stradvancedValue))
			return "";
		JSONObject jsonAdvanced = (JSONObject) JSONObject.parse(stradvancedValue); // 用于获取各个属性的hiddenColName
																				// opt hiddenColName等
		// 查询高级查询条件
		for (Map.Entry<String, Object> entry : jsonAdvanced.entrySet()) {
			// 字段名
			String fieldName = entry.getKey();
			// Fragments are keyed by field name; a field whose fragment is null or empty is left
			// out.
			String sql = this.getSqlAdvancedByField(fieldName, jsonAdvanced,
					sqlAdvanced, fieldBefore);
			if (StringUtils.isEmpty(sql))
				continue;
			sqlAdvanced.put(fieldName, sql);
		}
		//查询高级查询后AdvanceSearchUtil类处理操作
		this.afterGetAdvancedSql(paras, sqlAdvanced);
		
		// The hook above runs before joining, so an override can add, replace or drop fragments in
		// sqlAdvanced. Fragments are joined with and in HashMap iteration order, which is not
		// fixed.
		StringBuilder sqltotal = new StringBuilder();
		for (Map.Entry<String, String> entry : sqlAdvanced.entrySet()) {
			if (sqltotal.length() > 0)
				sqltotal.append(" and ");
			sqltotal.append(entry.getValue());
		}
		return sqltotal.toString();
	}

	/**
	 * 查询高级查询后AdvanceSearchUtil类处理操作,有需要重写该方法，详情请查看 com.dorrolin.icop.pub.utils.AdvanceSearchUtil 
	 * @param paras
	 * @param sqlAdvanced
	 */
	public void afterGetAdvancedSql(Map<String, Object> paras,
			Map<String, String> sqlAdvanced) {
	}
	
	/**
	 * 根据字段名和构造的json 获取 不同字段的高级查询 sql语句
	 * 
	 * @param fieldName
	 * @param jsonAdvanced
	 * @param sqlAdvanced
	 * @param fieldBefore
	 * @return
	 */
	public String getSqlAdvancedByField(String fieldName,
			JSONObject jsonAdvanced, Map<String, String> sqlAdvanced,
			String fieldBefore) {
		StringBuilder sql = new StringBuilder();
		// The field's value is read as a string and parsed again, so it may be stored either as a
		// nested object or as JSON text.
		JSONObject jsonValue = (JSONObject) JSONObject.parse(jsonAdvanced
				.getString(fieldName));
		/*
		 * { "type": "string", "opt": "like", "hiddenColName": "name",
		 * "hiddenValue": "dddd", "condition": "条件" }
		 */
		// 判断json类型
		String type = jsonValue.getString("type");
		// 判断条件
		String opt = jsonValue.getString("opt");
		// 判断值，其为逗号分割值
		String hiddenValue = jsonValue.getString("hiddenValue");
		// The field is skipped only when both opt and hiddenValue are empty; returning null tells
		// the caller to drop it.
		if (StringUtils.isEmpty(opt) && StringUtils.isEmpty(hiddenValue)) {
			logger.error("高级筛选条件字段值为空，字段名：" + fieldName);
			return null;
		}
		// 字段名和条件直接拼入sql，须为列名和比较条件
		AdvanceSearchUtil.checkFieldAndOpt(fieldName, opt);
		// A type outside refer, string, date, date-area and money leaves the builder empty, so the
		// caller drops the field.
		if (type.equals("refer")) {
			// 参照型
			// 构造全部值为一个or 的sql
			String[] lstInValue = hiddenValue.split(",");
			// The comma-separated values form the body of one IN list, prefixed by fieldBefore and
			// the field name.
			sql.append(fieldBefore + fieldName + " in (");
			sql.append(AdvanceSearchUtil.sqlUnionByList(fieldName, "in",
					lstInValue, fieldBefore));
			sql.append(")");
		} else if (type.equals("string")) {
			// 字符串类型
			if (StringUtils.isEmpty(opt)) { // 无选择条件则查询默认为like,多选项相连为or
				// 构造全部值为一个or 的sql
				String[] lstInValue = hiddenValue.split(",");
				// Without an operator, each value is matched with like, and the group is
				// parenthesised so it stays one condition when joined with and.
				sql.append("(");
				sql.append(AdvanceSearchUtil.sqlUnionByList(fieldName, "like",
						lstInValue, fieldBefore));
				sql.append(")");
			} else { // 根据条件不同，进行不同条件的多值相连
				sql.append(AdvanceSearchUtil.sqlUnionByopt(fieldName, opt,
						hiddenValue, fieldBefore));
			}
		} else if (type.equals("date")) {
			// 日期类型
			if (StringUtils.isEmpty(opt)) { // 无选择条件则查询默认为like
				// 构造全部值为一个or 的sql
				String[] lstInValue = hiddenValue.split(",");
				// 判断年份和详细日期即判断长度
				List<String> inValues = new ArrayList<String>();
				List<String> likeValues = new ArrayList<String>();
				for (String v : lstInValue) {
					// Values longer than 8 characters are matched with = and shorter ones with
					// like. For example, 2016 goes to like and 2016Y02M01D goes to =.
					if (v.length() > 8) {
						inValues.add(v);
					} else {
						likeValues.add(v);
					}
				}
				// 构造sql
				if (likeValues.size() > 0) {
					sql.append(AdvanceSearchUtil.sqlUnionByList(fieldName,
							"like", likeValues.toArray(new String[] {}),
							fieldBefore));
				}
				if (inValues.size() > 0) {
					// When both groups are present they are joined with or, and the whole is then
					// wrapped in parentheses.
					if (sql.length() > 0) {
						sql.append(" or ");
					}
					sql.append(AdvanceSearchUtil.sqlUnionByList(fieldName, "=",
							inValues.toArray(new String[] {}), fieldBefore));
				}
				sql.insert(0, "(");
				sql.append(")");
			} else { // 根据条件不同，进行不同条件的多值相连
				sql.append(AdvanceSearchUtil.sqlUnionByopt(fieldName, opt,
						hiddenValue, fieldBefore));

			}
		} else if (type.equals("date-area")) {
			// 日期区间类型
			// hiddenValue 格式如： "['2016', '2016Y02M01D']",需要获取两个值
			JSONArray lstValues = (JSONArray) JSONArray.parse(hiddenValue);
			// Element 0 becomes the lower bound with >= and element 1 the upper bound with <=. A
			// one-element array gives only the lower bound, and further elements are ignored.
			for (int i = 0; i < lstValues.size(); i++) {
				if (i == 0) {
					sql.append(AdvanceSearchUtil.sqlUnionByopt(fieldName, ">=",
							lstValues.getString(i), fieldBefore));
				} else if (i == 1) {
					sql.append(" and ");
					sql.append(AdvanceSearchUtil.sqlUnionByopt(fieldName, "<=",
							lstValues.getString(i), fieldBefore));
				}
			}

		} else if (type.equals("money")) {
			// 金额类型
			// 构造全部值为一个or 的sql
			if (StringUtils.isEmpty(opt)) {// hiddenValue
											// 格式如：'1','2','3','4',需要获取多个值,如果查询条件为空，则查询条件为多项值查询，否则为以负号为按键的数据查询，如果是其他条件则直接设置查询条件即可，如大于等于
				String[] lstInValue = hiddenValue.split(",");
				sql.append("(");
				sql.append(AdvanceSearchUtil.sqlUnionByList(fieldName, " ",
						lstInValue, fieldBefore));
				sql.append(")");
			} else {
				// With an operator, the value must parse as a BigDecimal or a
				// NumberFormatException ends the call. toPlainString writes it without an
				// exponent, so 1E+3 becomes 1000.
				sql.append(fieldBefore + fieldName);
				sql.append(" " + opt + " ");
				// 金额按数值拼入sql
				sql.append(new BigDecimal(hiddenValue.trim()).toPlainString());
			}
		}
		// Empty when the type matched no branch.
		return sql.toString();
	}

}
