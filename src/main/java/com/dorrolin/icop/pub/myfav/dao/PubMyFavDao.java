/*
 * Data access for favourite rows. It adds lookup and delete by the user, bill and bill-type triple
 * to the operations inherited from the base DAO.
 */
package com.dorrolin.icop.pub.myfav.dao;

import com.dorrolin.icop.pub.base.dao.BaseDao;
import com.dorrolin.icop.pub.myfav.entity.PubMyFavEntity;

import java.util.List;

public interface PubMyFavDao extends BaseDao<PubMyFavEntity> {

    List<PubMyFavEntity> findByUserIdAndBillIdAndBillTypeId(String userId, String billId, String billTypeId);

    void deleteByUserIdAndBillIdAndBillTypeId(String userId, String billId, String billTypeId);
}
