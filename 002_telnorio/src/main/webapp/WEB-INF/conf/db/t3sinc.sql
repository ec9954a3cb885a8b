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

-- Sales for the report actions' sample queries (conf/queries/report.xml).
DROP TABLE IF EXISTS report_sale;
CREATE TABLE report_sale (
  sale_id INT NOT NULL PRIMARY KEY,
  item_id INT NOT NULL,
  qty     INT NOT NULL
);
INSERT INTO report_sale (sale_id, item_id, qty) VALUES
  (1, 1, 4),
  (2, 2, 6),
  (3, 3, 9);
