/*
 * Routes bill state changes to per-bill-type handlers registered through registProcessor and kept
 * in a synchronized map keyed by bill type. updateBillState finds the handler with checkSupport
 * and getService, reads the table name from the handler entity's @Table annotation, and writes the
 * new state, reviewer id, reviewer name and review time in one SQL update. When excAfter is true
 * it then calls the handler's afterApprovalProcessor inside the same @Transactional method. The
 * reviewer comes from AppContext when it holds a non-blank id and name, otherwise from
 * IUserService by the id passed in; getUser repeats that fallback. A bill type must be registered
 * before any of these calls, or it counts as unsupported.
 */
package com.dorrolin.icop.pub.business;

import com.dorrolin.icop.exception.BusinessException;
import com.dorrolin.icop.pub.base.dao.BaseQueryDao;
import com.dorrolin.icop.pub.utils.AppContext;
import com.dorrolin.icop.pub.utils.DateUtils;
import com.dorrolin.icop.pub.utils.JsonBackData;
import com.dorrolin.icop.usercenter.service.IUserService;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Table;
import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sysBizService")
public class SysBizServiceImpl implements ISysBizService {

    private final Logger logger = LoggerFactory.getLogger(SysBizServiceImpl.class);
    
    /**
     * Decides whether updateBillState runs the handler's follow-up after the SQL update; it starts
     * true and changes only through setExcAfter.
     */
    private Boolean excAfter = true;

    @Autowired
    private BaseQueryDao queryDao;

    @Autowired
    IUserService userService;
    
    /**
     * Keys are stored exactly as getBillType returns them, while lookups trim the incoming type
     * and ignore case, so " contract " finds a handler registered as "CONTRACT".
     */
    private Map<String, IBusinessService> services = Collections
            .synchronizedMap(new HashMap<String, IBusinessService>());

    @Override
    public boolean checkSupport(String billType) {
        // A null type throws instead of returning false; any other unmatched type is logged and
        // yields false.
        if (null == billType) {
            throw new NullPointerException("The BillType from BPM system is null, cann't do next work ");
        }
        for (String bt : services.keySet()) {
            if (billType.trim().equalsIgnoreCase(bt)) {
                return true;
            }
        }
        logger.info("Can't find the BillType " + billType + " , please check args and imps of IbusinessService");
        return false;
    }

    /**
     * 按 checkSupport 的规则（去空格、不分大小写）取单据类型的处理器
     */
    private IBusinessService getService(String billType) {
        for (Map.Entry<String, IBusinessService> entry : services.entrySet()) {
            if (billType.trim().equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Reached only for unmatched types; both public callers check checkSupport first, so they
        // always get a handler here.
        return null;
    }

    @Override
    @Transactional
    public JsonBackData updateBillState(String billType, String billId, String state, String bpmId, String userId) {
        IBusinessService service = null;
        if (checkSupport(billType)) {
            service = getService(billType);
            // The id and state are checked only after the bill type is known to be supported.
            if (billId == null) {
                throw new RuntimeException("BillId not be null, please check the args ");
            }
            if (state == null) {
                throw new RuntimeException("State not be null, please check the args ");
            }
            Table table = service.getMainEntityClass().getAnnotation(Table.class);
            String tableName = table == null ? null : table.name();
            // A missing annotation or blank name stops the call before any user lookup or SQL
            // runs.
            if (!StringUtils.isNotBlank(tableName)) {
                throw new RuntimeException("The class: " + service.getMainEntityClass().getName()
                        + " has not @Table annotation, cant't bind the billType: " + billType);
            }
            String updSql = null;
            String crtTime = DateUtils.toStdCrtDateString();
            String uUserId = null;
            String uUserName = null;
            try {
                uUserId = AppContext.getUserId();
                uUserName = AppContext.getUserName();
                // A blank id or name is treated like an unavailable context: the empty exception
                // jumps to the catch, which falls back to the userId from BPM.
                if(StringUtils.isBlank(uUserId)||StringUtils.isBlank(uUserName)){
                    throw new RuntimeException();
                }
            } catch (Exception e) {
                logger.error(
                        "Application context is unavailable, reviewer cann't be setted, will set reviewer from the result query by userId from BPM");
                // The fallback needs a non-blank userId; a lookup error is rethrown as a new
                // RuntimeException with its own message, and a null user is rejected.
                if (StringUtils.isBlank(userId)) {
                    throw new RuntimeException(
                            "Application context is unavailable, userId from BPM is null, reviewer cann't be setted");
                }
                UserBaseVO user = null;
                try {
                    user = userService.findUserById(userId);
                } catch (Exception e1) {
                    throw new RuntimeException(
                            "Application context is unavailable, The dubbo service: IUserService is not available, reviewer cann't be setted");
                }
                if(user==null){
                    throw new RuntimeException(
                            "Application context is unavailable, The user query by id from BPM is empty, reviewer cann't be setted");
                }
                uUserId = user.getUserId();
                uUserName = user.getUserName();
            }
            // Integer.parseInt runs inside this try, so a state such as "2a" fails as "Update
            // billState fail" with the NumberFormatException as cause and no update is sent; state
            // "3" gives "set bill_state = 3".
            try {
                // quotes in values are doubled so they stay inside the SQL string literals
                updSql = new StringBuffer("update ").append(tableName).

                        append(" set bill_state = ").append(Integer.parseInt(state)).

                        append(", reviewerid='").append(StringUtils.replace(uUserId, "'", "''")).append("'")

                        .append(", reviewer='").append(StringUtils.replace(uUserName, "'", "''")).append("'")

                        .append(", reviewtime='").append(crtTime).append("'")

                        .append(" where id= '").append(StringUtils.replace(billId, "'", "''")).append("'").toString();

                queryDao.executeUpdateSQL(updSql);
            } catch (Exception e) {
                logger.error("Excute SQL fail: " + updSql);
                throw new RuntimeException("Update billState fail, excute SQL: " + updSql, e);
            }
            
            // A null result counts as success; a result with isSuccess false becomes a
            // BusinessException carrying its backMsg, which the catch below wraps again with the
            // same message, so any failure here leaves as a BusinessException.
            if(excAfter){
                try {
                    JsonBackData res = service.afterApprovalProcessor(billId, Integer.parseInt(state));
                    if(res!=null&&!res.isSuccess()){
                        throw new BusinessException(res.getBackMsg());
                    }
                }catch(Exception e){
                    throw new BusinessException(e.getMessage());
                }
            }
            
            return JsonBackData.success();
        }
        throw new RuntimeException("Maybe BillType : " + billType
                + " is not defined, please check args and imps of IbusinessService");
    }

    @Override
    @Transactional
    public JsonBackData afterApprovalProcessor(String billType, String billId, String state) {
        if (checkSupport(billType)) {
            return getService(billType).afterApprovalProcessor(billId, Integer.parseInt(state));
        }
        throw new RuntimeException("Maybe BillType : " + billType
                + " is not defined, please check args and imps of IbusinessService");
    }

    /**
     * A null argument is stored as given, and the later if(excAfter) test then throws
     * NullPointerException when it unboxes it.
     */
    public void setExcAfter(Boolean excAfter) {
        this.excAfter = excAfter;
    }

    @Override
    public void registProcessor(IBusinessService service) {

        logger.info("BillType: " + service.getBillType() + " ,Processor: " + service.getClass() + "#" + service
                + " is registed.");
        // Registering a second handler with an identical key replaces the first without a warning.
        services.put(service.getBillType(), service);

    }

    @Override
    public UserBaseVO getUser(String userId) {
        // In context mode the result is a new VO holding only the id and name; in fallback mode it
        // is whatever findUserById returns, with the same errors as updateBillState.
        UserBaseVO user = new UserBaseVO();
        String uUserId = null;
        String uUserName = null;
        try {
            uUserId = AppContext.getUserId();
            uUserName = AppContext.getUserName();
            if(StringUtils.isBlank(uUserId)||StringUtils.isBlank(uUserName)){
                throw new RuntimeException();
            }
            user.setUserId(uUserId);
            user.setUserName(uUserName);
        } catch (Exception e) {
            logger.error(
                    "Application context is unavailable, reviewer cann't be setted, will set reviewer from the result query by userId from BPM");
            if (StringUtils.isBlank(userId)) {
                throw new RuntimeException(
                        "Application context is unavailable, userId from BPM is null, reviewer cann't be setted");
            }
            try {
                user = userService.findUserById(userId);
            } catch (Exception e1) {
                throw new RuntimeException(
                        "Application context is unavailable, The dubbo service: IUserService is not available, reviewer cann't be setted");
            }
            if(user==null){
                throw new RuntimeException(
                        "Application context is unavailable, The user query by id from BPM is empty, reviewer cann't be setted");
            }
        }
        return user;
    }
}
