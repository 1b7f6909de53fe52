CREATE TABLE IF NOT EXISTS threads (
    thread_id BIGINT NOT NULL,
    user_id INT,
    host_id INT,
    port INT,
    schema_id INT,
    command_id INT,
    time INT,
    state_id INT,
    query_id INT,
    created TIMESTAMP NOT NULL
);
