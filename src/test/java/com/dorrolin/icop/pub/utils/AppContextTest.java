/*
 * Checks that AppContext getters return what UserContext.signIn stored for the user, supplier,
 * staff, department and company. It also checks which getters throw and which return null when a
 * field is blank or nobody is signed in. signOut runs after every test, so no test sees another
 * test's user.
 */
package com.dorrolin.icop.pub.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.context.UserContext;
import com.dorrolin.icop.exception.BusinessException;

import org.junit.After;
import org.junit.Test;

public class AppContextTest {

    private static JSONObject json(String... keyValues) {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
        // when reading the value for the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    private static void signIn(String userCode, JSONObject staff) {
        // Only the user code and the staff object vary between tests; the supplier, department and
        // company JSON are fixed, so the expected S01, d1 and 总公司 come from here.
        UserContext.signIn(json("userId", "u1", "userName", "张三", "userType", "1", "userCode", userCode, "tenantId", "t1", "logints", "100"),
                json("id", "s1", "code", "S01", "name", "供应商"), staff, json("id", "d1", "code", "D01", "name", "财务部"),
                json("companyId", "c1", "companyCode", "C01", "companyName", "总公司"));
    }

    private static void assertRefused(Runnable call) {
        try {
            call.run();
            fail("应抛出BusinessException");
        } catch (BusinessException e) {
            // Every refusal carries this same message, so matching it also confirms the refusal
            // came from the context check and not from another BusinessException.
            assertEquals("后端获取平台上下文失败，请确认您已登陆或联系平台解决", e.getMessage());
        }
    }

    @After
    public void signOut() {
        UserContext.signOut();
    }

    @Test
    public void signedInUserGivesEveryField() {
        signIn("zs", json("id", "e1", "code", "E01", "name", "李四"));
        assertEquals("u1", AppContext.getUserId());
        assertEquals("张三", AppContext.getUserName());
        assertEquals("zs", AppContext.getUserCode());
        assertEquals("t1", AppContext.getTenantId());
        assertEquals("S01", AppContext.getSupplierCode());
        assertEquals("李四", AppContext.getStaffName());
        assertEquals("d1", AppContext.getDeptId());
        assertEquals("总公司", AppContext.getCurCompanyName());
    }

    @Test
    public void blankFieldOrNobodySignedInIsRefused() {
        // With a blank user code and null staff, userId still reads, userCode throws, and the
        // staff id and code return null instead of throwing.
        signIn(" ", null);
        assertEquals("u1", AppContext.getUserId());
        assertRefused(AppContext::getUserCode);
        assertNull(AppContext.getStaffId());
        assertNull(AppContext.getStaffCode());

        // Once signed out, the user and supplier getters throw while the department and company
        // getters return null.
        UserContext.signOut();
        assertRefused(AppContext::getUserId);
        assertRefused(AppContext::getSupplierId);
        assertNull(AppContext.getDeptName());
        assertNull(AppContext.getCurCompanyId());
    }
}
