/*
 * Acts as both a SQLite open helper and a generic ORMLite repository. Each subclass fixes the
 * domain type, and each CRUD or query call resolves that type by reflection, opens the database
 * and delegates to its DAO. All subclasses share one database file and version. On first open
 * every @DatabaseTable domain class gets a table, and a version change drops and recreates those
 * tables, discarding stored rows.
 */
package br.anima.sol.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.anima.sol.domain.DomainBase;
import br.anima.sol.helper.ClassScanner;
import br.anima.sol.helper.StringHelper;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

public class RepositoryBase<T extends DomainBase> extends OrmLiteSqliteOpenHelper implements IRepositoryBase<T> {
    /**
     * Raising this number makes the next open call onUpgrade, which drops and recreates every
     * annotated table.
     */
    private static final int DATABASE_VERSION = 9;
    public static final String DATABASE_NAME = "data.sqlite";

    private static String TAG = RepositoryBase.class.getSimpleName();

    protected Context mContext;
    /**
     * Domain class for the DAO; it stays null until the first getDao call fills it through
     * loadTable.
     */
    private Class<T> table = null;

    public RepositoryBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Only classes carrying @DatabaseTable get a table. A failure is rethrown, so the creation is
        // rolled back and tried again on the next open.
        try {
            Class<?>[] classes = ClassScanner.getClassesOfDomainPackage();
            for (Class<?> clazz : classes) {
                if (!clazz.isAnnotationPresent(DatabaseTable.class)) {
                    continue;
                }
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate() " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            String packageName = "br.anima.sol.domain";
            // Passing true to dropTable ignores errors, so a table that does not exist yet does
            // not abort the loop.
            Class<?>[] classes = ClassScanner.getClassesByPackage(mContext, packageName);
            for (Class<?> clazz : classes) {
                if (!clazz.isAnnotationPresent(DatabaseTable.class)) {
                    continue;
                }
                TableUtils.dropTable(connectionSource, clazz, true);
            }
            onCreate(database, connectionSource);
        } catch (Exception e) {
            Log.e(TAG, "onUpgrade() " + e.getMessage());
            throw new RuntimeException(e);
        }

    }

    protected Dao getDao() throws SQLException {
        if (null == table) {
            loadTable();
        }
        // Opening the database here lets SQLiteOpenHelper run onCreate or onUpgrade first, so the
        // table exists before the DAO is used.
        getWritableDatabase();
        return getDao(table);
    }

    protected void loadTable() {
        // The runtime class must extend RepositoryBase directly with a concrete type argument. For
        // UserRepository the generic superclass is RepositoryBase<Aluno>, so table becomes
        // Aluno.class, while a plain RepositoryBase instance has a non-parameterized superclass
        // and this cast fails.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        this.table = (Class<T>) type.getActualTypeArguments()[0];
    }

    @Override
    public T get(Object id) throws SQLException {
        // ORMLite returns null when no row has this id.
        return (T) getDao().queryForId(id);
    }

    /**
     * Cria ou atualiza o item informado
     */
    @Override
    public void save(T Model) throws SQLException {
        getDao().createOrUpdate(Model);
    }

    @Override
    public void insert(T Model) throws SQLException {
        // Unlike save, this does not check for an existing row, so a duplicate id fails with
        // SQLException.
        getDao().create(Model);
    }

    @Override
    public void update(T Model) throws SQLException {
        getDao().update(Model);
    }

    @Override
    public void delete(T Model) throws SQLException {
        getDao().delete(Model);
    }

    public void deleteById(Object id) throws SQLException {
        getDao().deleteById(id);
    }

    @Override
    public List<T> listAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * Retorna uma nova query
     *
     * @return QueryBuilder
     * @throws java.sql.SQLException
     */
    protected QueryBuilder newQuery() throws SQLException {
        return getDao().queryBuilder();
    }

    /**
     * Lista os dados de acordo com a query passada
     *
     * @param query PreparedQuery
     * @return List
     * @throws java.sql.SQLException
     */
    protected List<T> List(PreparedQuery<T> query) throws SQLException {
        return getDao().query(query);
    }

    /**
     * Retorna o primeiro objéto de acordo com a query passada.
     *
     * @param query PreparedQuery
     * @return DomainBase
     * @throws java.sql.SQLException
     */
    protected T Get(PreparedQuery<T> query) throws SQLException {
        // Returns null when the query matches no row.
        return (T) getDao().queryForFirst(query);
    }

    /**
     * Runs without a transaction, so lines executed before a failure stay applied.
     */
    protected boolean executeScript(SQLiteDatabase db, ConnectionSource connectionSource, InputStream inputStream) {
        return executeScript(db, connectionSource, inputStream, false);
    }

    protected boolean executeScript(SQLiteDatabase db, ConnectionSource connectionSource, InputStream inputStream, boolean useTransaction) {
        try {
            if (useTransaction) {
                db.beginTransaction();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Each non-empty line goes to execSQL as one statement, so every statement must fit on
            // a single line.
            String line = reader.readLine();
            while (null != line) {
                if (!StringHelper.isNullOrEmpty(line)) {
                    db.execSQL(line);
                }
                line = reader.readLine();
            }
            if (useTransaction) {
                // Committed in finally only after every line ran; an IOException or SQL error
                // rolls the script back.
                db.setTransactionSuccessful();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "executeScript() " + e.getMessage());
        } finally {
            if (useTransaction) {
                db.endTransaction();
            }
        }

        // Reached only after an IOException, because SQL errors from execSQL are unchecked and
        // propagate.
        return false;
    }
}
