/*
 * Wraps MyBatis SqlSession calls behind methods that take the mapped statement id as an Object,
 * check that it is a String, and run delete, insert, select, update, paged and map queries through
 * the session that SqlSessionDaoSupport supplies. Most methods answer a non-String id with a
 * logged message and a sentinel (-1 or null) instead of an exception. They rewrap Spring's
 * unchecked DataAccessException as a checked Exception with the same message and cause. The
 * two-argument delete, insert and queryForList fall back to their one-argument forms when the
 * parameter is null. setSqlSessionFactory must run before any query, because it hands the
 * superclass the factory its sessions come from.
 */
package com.selsalio.common.base.dao;

import com.github.pagehelper.PageInfo;
import com.selsalio.common.util.Page;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.support.SqlSessionDaoSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 *
 * <p>MyBatisDao的封装及拓展</p>
 */

public class BaseDao extends SqlSessionDaoSupport {
    /**
     * Description:构建日志
     */
    protected final Logger log = LoggerFactory.getLogger(BaseDao.class);

    /**
     * Description:参数匹配信息
     */
    private static final String PARAM_ERROR = "【MyBatisDao】错误信息 : 参数不匹配";

    /**
     * Description:MyBatis会话工厂
     */
    private SqlSessionFactory sqlSessionFactory;

    /**
     * Description:
     * MyBatis原生按map delete
     *
     * @param mapId 对应全局sql的id (执行更新的method名)
     * @return int
     * @throws Exception
     */
    public int delete(Object mapId) throws Exception {
        // A null id yields -1 without touching the session, and callers cannot tell this apart
        // from the non-String case below.
        if (mapId == null) {
            return -1;
        }
        // 进行类比较
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return -1;
        }
        int result = 0;
        try {
            // 在SqlSession中获取执行方法【返回执行方法的操作数】
            result = this.getSqlSession().delete((String) mapId);
        } catch (DataAccessException e) {
            // Rewrapping turns the unchecked Spring exception into a checked one, so callers must
            // declare or handle Exception; the original stays reachable as the cause.
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Description: MyBatis原生带参 delete
     *
     * @param mapId 对应全局sql的id (执行更新的method)
     * @param obj   参数为JavaBean
     * @return int
     * @throws Exception
     */
    public int delete(Object mapId, Object obj) throws Exception {
        // A null parameter falls back to the one-argument delete, so delete(id, null) and
        // delete(id) run the same statement. A null id with a non-null parameter fails the
        // instanceof test and returns -1.
        if (obj == null) {
            return this.delete(mapId);
        }
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return -1;
        }
        int result = 0;
        try {
            result = this.getSqlSession().delete((String) mapId, obj);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Description:MyBatis原生insert
     *
     * @param mapId 对应全局sql的id (执行更新的method名)
     * @return int
     * @throws Exception
     */
    public int insert(Object mapId) throws Exception {
        if (mapId == null) {
            return -1;
        }
        // 进行类比较
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return -1;
        }
        int result = 0;
        try {
            // 在SqlSession中获取执行方法【返回执行方法的操作数】
            result = this.getSqlSession().insert((String) mapId);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Description:
     * MyBatis原生带参 insert
     *
     * @param mapId      对应全局sql的id (mapId一般代表执行更新的method名)
     * @param parameter 参数为JavaBean
     * @return int
     * @throws Exception
     */
    public int insert(Object mapId, Object parameter) throws Exception {
        // Same fallback as delete: a null parameter runs the statement without arguments through
        // insert(mapId).
        if (parameter == null) {
            return this.insert(mapId);
        }
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return -1;
        }
        int result = 0;
        try {
            result = this.getSqlSession().insert((String) mapId, parameter);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Description:MyBatis原生查询
     *
     * @param mapId 对应全局sql的id (mapId一般代表执行更新的method名)
     * @return List
     * @throws Exception
     */
    public <T> List<T> queryForList(Object mapId) throws Exception {
        // A bad id returns null rather than an empty list, so callers must null-check before
        // iterating.
        if (mapId == null) {
            return null;
        }
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        List<T> result = null;
        try {
            result = this.getSqlSession().selectList((String) mapId);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Description:MyBatis原生带参查询
     *
     * @param mapId     对应全局sql的id (mapId一般代表执行更新的method名)
     * @param parameter 参数
     * @return List
     * @throws Exception
     */
    public <T> List<T> queryForList(Object mapId, Object parameter)
            throws Exception {
        // A null parameter delegates to queryForList(mapId), which repeats the id checks.
        if (parameter == null) {
            return this.queryForList(mapId);
        }
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        List<T> result = null;
        try {
            result = this.getSqlSession().selectList((String) mapId, parameter);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }


    /**
     * 分页查询1
     *  offset: 起始量 limit:返回条数  RowBounds : 物理查询（查询数据库内的数据）
     * @throws Exception
     * @param mapId
     * @param parameter
     * @param offset
     * @param limit
     */
    public <T> List<T> queryForPaginatedList(Object mapId, Object parameter,int offset, int limit)
            throws Exception {
        // There is no null-parameter fallback here; a null parameter goes straight to selectList.
        // RowBounds skips offset rows and returns at most limit rows, e.g. offset 20 and limit 10
        // give rows 21 to 30 of the statement's result.
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        List<T> result = null;
        try {
            //物理分页
            result= this.getSqlSession().selectList((String) mapId, parameter, new RowBounds(offset, limit));
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     *  分页查询2
     * @throws Exception
     * @param mapId
     * @param object
     * @param offset
     * @param limit
     */
    public <T> Page<T> queryForPaginated(Object mapId, Object object,
                                         int offset, int limit) throws Exception {
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        //实际结果集
        PageInfo<T> pageInfo = null;
        List<T> result;
        try {
            //物理分页
            result = this.getSqlSession().selectList((String) mapId, object, new RowBounds(offset, limit));
            // The page number, total and page size are whatever PageInfo derives from this
            // returned list, and they are copied into the project's Page in that order.
            pageInfo=new PageInfo<>(result);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return new Page<>(pageInfo.getPageNum(), pageInfo.getTotal(), pageInfo.getPageSize(),pageInfo.getList());
    }

    /**
     * @param mapId
     * @return Object
     * @description 通过mapId查询获得MyBatis原生 selectOne方法
     */
    private Object selectOne(Object mapId) throws Exception {
        // Private helper behind queryForObject; a bad id and an empty result both come back as
        // null.
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        Object result = null;
        try {
            result = this.getSqlSession().selectOne((String) mapId);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * @param mapId
     * @param object
     * @return Object
     * @description MyBatis原生 selectOne方法
     */
    private Object selectOne(Object mapId, Object object) throws Exception {
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return null;
        }
        Object result = null;
        try {
            result = this.getSqlSession().selectOne((String) mapId, object);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * @param mapId
     * @return 单个对象
     * @description 查询 单个对象
     */
    public <T> T queryForObject(Object mapId, Object object) throws Exception {
        Object obj = this.selectOne(mapId, object);
        // Unchecked cast: a wrong target type fails only where the caller uses the value, not
        // here.
        return (obj == null) ? null : (T) obj;
    }

    public <T> T queryForObject(Object mapId) throws Exception {
        Object obj = this.selectOne(mapId);
        return (obj == null) ? null : (T) obj;
    }

    /**
     * @param mapId
     * @return 更新记录数
     * @description MyBatis原生 更新方法
     */
    public Integer update(Object mapId) throws Exception {
        // A bad id returns -1, matching delete and insert.
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            return -1;
        }
        Integer result = 0;
        try {
            result = this.getSqlSession().update((String) mapId);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * @param mapId     方法id
     * @param parameter 含参数的方法
     * @return 更新记录数
     * @throws Exception
     * @description MyBatis原生 更新方法
     */
    public Integer update(Object mapId, Object parameter) throws Exception {
        if (!(mapId instanceof String)) {
            log.info(PARAM_ERROR);
            // This overload returns null for a bad id, while update(mapId) returns -1, so a caller
            // comparing the result to -1 does not see this case.
            return null;
        }
        Integer result = 0;
        try {
            result = this.getSqlSession().update((String) mapId, parameter);
        } catch (DataAccessException e) {
            throw new Exception(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Unlike the other methods, this one casts without checking, so a non-String id or key throws
     * ClassCastException, and DataAccessException propagates unwrapped. selectMap keys each result
     * row by the value of the keyProperty property.
     */
    public Map queryForMap(Object mapId, Object parameterObject, Object keyProperty) throws Exception {
        return this.getSqlSession().selectMap((String)mapId,parameterObject,(String)keyProperty);
    }

    /**
     * Returns the factory stored by setSqlSessionFactory; it is null until injection has happened.
     */
    public SqlSessionFactory getSqlSessionFactory() {
        return sqlSessionFactory;
    }

    @Override
    @Resource
    public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
        super.setSqlSessionFactory(sqlSessionFactory);
    }
}
