package unnamed;

import java.util.Date;

/**
 * One stored snapshot of a database thread.
 */
public final class ThreadInfo
{
    private long threadId;
    private UserId userId;
    private HostId hostId;
    private int port;
    private SchemaId schemaId;
    private CommandId commandId;
    private int time;
    private StateId stateId;
    private QueryId queryId;
    private Date created;

    /** @param value thread id */
    public void setThreadId(final long value)
    {
        threadId = value;
    }

    /** @return thread id */
    public long getThreadId()
    {
        return threadId;
    }

    /** @param value user */
    public void setUserId(final UserId value)
    {
        userId = value;
    }

    /** @return user */
    public UserId getUserId()
    {
        return userId;
    }

    /** @param value host */
    public void setHostId(final HostId value)
    {
        hostId = value;
    }

    /** @return host */
    public HostId getHostId()
    {
        return hostId;
    }

    /** @param value port */
    public void setPort(final int value)
    {
        port = value;
    }

    /** @return port */
    public int getPort()
    {
        return port;
    }

    /** @param value schema */
    public void setSchemaId(final SchemaId value)
    {
        schemaId = value;
    }

    /** @return schema */
    public SchemaId getSchemaId()
    {
        return schemaId;
    }

    /** @param value command */
    public void setCommandId(final CommandId value)
    {
        commandId = value;
    }

    /** @return command */
    public CommandId getCommandId()
    {
        return commandId;
    }

    /** @param value time the thread spent in its state */
    public void setTime(final int value)
    {
        time = value;
    }

    /** @return time the thread spent in its state */
    public int getTime()
    {
        return time;
    }

    /** @param value state */
    public void setStateId(final StateId value)
    {
        stateId = value;
    }

    /** @return state */
    public StateId getStateId()
    {
        return stateId;
    }

    /** @param value query */
    public void setQueryId(final QueryId value)
    {
        queryId = value;
    }

    /** @return query */
    public QueryId getQueryId()
    {
        return queryId;
    }

    /** @param value time the snapshot was taken */
    public void setCreated(final Date value)
    {
        created = value;
    }

    /** @return time the snapshot was taken */
    public Date getCreated()
    {
        return created;
    }
}
