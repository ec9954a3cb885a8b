-- Schema and data of the t3sinc database (MariaDB), loaded as the database user t3sinc:
--   mysql -h 127.0.0.1 -u t3sinc -pt3sinc t3sinc < t3sinc.sql
DROP TABLE IF EXISTS sample_item;
CREATE TABLE sample_item (
  item_id   INT          NOT NULL PRIMARY KEY,
  item_name VARCHAR(100) NOT NULL
);
INSERT INTO sample_item (item_id, item_name) VALUES
  (1, 'apple'),
  (2, 'banana'),
  (3, 'cherry');
